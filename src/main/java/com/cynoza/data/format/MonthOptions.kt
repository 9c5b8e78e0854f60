/*
 * Holds the long and short month patterns, defaulting to "MMMM YYYY" and "M/YY".
 */
package com.cynoza.data.format

data class MonthOptions(
    val long: String,
    val short: String,
)
