/*
 * Wraps the check-in status list that Gson reads from the checkin_statuses JSON key.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class CheckInStatusListResponseBody (
    @SerializedName("checkin_statuses") val statuses: List<CheckInStatusResponse>
)
