/*
 * Holds separate pattern sets for exact times and for top-of-hour times.
 */
package com.cynoza.data.format

data class TimeOptions(
    val exact: TimeOptionValues,
    val top_of_hour: TimeOptionValues
)
