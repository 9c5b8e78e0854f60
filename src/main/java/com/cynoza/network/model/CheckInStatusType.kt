/*
 * Lists three check-in status types, each tied to its JSON string.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

enum class CheckInStatusType(val value: String) {
    @SerializedName("checked-in") CHECKED_IN("checked-in"),
    @SerializedName("checked-out") CHECKED_OUT("checked-out"),
    @SerializedName("no-show") NO_SHOW("no-show");

    companion object {
        fun enumForValue(s: String): CheckInStatusType? {
            // Exact, case-sensitive match on value: "checked-in" gives CHECKED_IN, while
            // "Checked-In" or unknown strings give null.
            return values().find { it.value == s }
        }
    }
}
