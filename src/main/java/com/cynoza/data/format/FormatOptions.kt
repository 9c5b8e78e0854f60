/*
 * Collects the patterns and symbols for numbers, currency, percentages and time separators, and
 * nests the client date, month and time formats.
 */
package com.cynoza.data.format

data class FormatOptions(
    val client: Client,
    val currency_pattern: String,
    val decimal_pattern: String,
    val decimal_symbol: String,
    val group_symbol: String,
    val html_time_separator: String,
    val minus_sign_symbol: String,
    val percent_pattern: String,
    val percent_symbol: String,
    val plus_sign_symbol: String,
    val time_separator: String
)
