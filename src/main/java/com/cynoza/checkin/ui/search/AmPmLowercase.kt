/*
 * Swaps uppercase AM and PM for lowercase, and returns an empty string for null or blank input.
 */
package com.cynoza.checkin.ui.search

internal object AmPmLowercase : (String?) -> String {
    override fun invoke(input: String?): String {
        if (input.isNullOrBlank()) {
            return ""
        }
        return input.replace(oldValue = "AM", newValue = "am").replace("PM", "pm")
    }
}
