/*
 * Holds a single time pattern string under the key default.
 */
package com.cynoza.data.format

data class Hour(
    val default: String
)
