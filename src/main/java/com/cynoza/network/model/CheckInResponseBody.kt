/*
 * Holds a check-in reply parsed by Gson; every property is nullable, so keys the JSON lacks stay
 * null.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * The errorTitle property is read from the scanning_checkin_form key, as a map of string keys to
 * string lists.
 */
data class CheckInResponseBody(
    @SerializedName("error_code") val errorCode: CheckInErrorCode?,
    @SerializedName("warning_code") val warningCode: CheckInErrorCode?,
    @SerializedName("multiscan_status") val multiscanStatus: MultiscanStatus?,
    val booking: BookingResponse?,
    val title: String?,
    @SerializedName("scanning_checkin_form") val errorTitle: Map<String,List<String>>?
)
