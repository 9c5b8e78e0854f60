/*
 * Nullable full and short customer breakdown text with an optional check-in status, parsed by
 * Gson.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class StatusesBreakdownResponse(
    @SerializedName("customer_breakdown")
    val customerBreakdown: String?,
    @SerializedName("customer_breakdown_short")
    val customerBreakdownShort: String?,
    val status: CheckInStatusResponse?
)
