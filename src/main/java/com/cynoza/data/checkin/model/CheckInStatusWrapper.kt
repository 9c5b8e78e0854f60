/*
 * Pairs a check-in status with customer breakdown text, built from a network response. The
 * SerializedName keys name the JSON fields that Gson maps to the two breakdown strings.
 */
package com.cynoza.data.checkin.model

import com.cynoza.network.model.StatusesBreakdownResponse
import com.google.gson.annotations.SerializedName

data class CheckInStatusWrapper(
    val status: CheckInStatus?,
    @SerializedName("customer_breakdown") val customerBreakdown: String,
    @SerializedName("customer_breakdown_short") val customerBreakdownShort: String
) {
    companion object {
        /**
         * The status stays null if the response has none, but missing breakdown strings become
         * empty strings, so both text fields are never null.
         */
        fun fromResponse(data: StatusesBreakdownResponse): CheckInStatusWrapper {
            return CheckInStatusWrapper(
                status = CheckInStatus.fromResponse(data.status),
                customerBreakdown = data.customerBreakdown ?: "",
                customerBreakdownShort = data.customerBreakdownShort ?: ""
            )
        }
    }
}
