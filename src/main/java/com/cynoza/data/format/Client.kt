/*
 * Holds the date, month and time format settings used by FormatOptions.
 */
package com.cynoza.data.format

data class Client(
    val date: DateOptions,
    val month: MonthOptions,
    val time: TimeOptions
)
