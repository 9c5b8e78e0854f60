/*
 * Pairs a fallback time format with patterns keyed by time format.
 */
package com.cynoza.data.format

import com.cynoza.network.model.TimePatternFormat

data class TimeOptionValues(
    val default: TimePatternFormat,
    val values: Map<TimePatternFormat, Hour>
)
