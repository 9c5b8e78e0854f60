/*
 * Holds named date format strings; three of the variants are nullable and may be absent.
 */
package com.cynoza.data.format

data class DateOptions(
    val day_with_month_abbr: String,
    val long: String,
    val long_no_year: String?,
    val short: String,
    val short_full_year: String?,
    val short_no_year: String?
)
