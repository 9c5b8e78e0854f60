/*
 * Customer record read by Gson, where SerializedName maps snake_case keys such as checkin_url onto
 * shorter property names.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

/**
 * Meets FHSerializable through pk and uri; only name and pk have defaults.
 */
data class CustomerResponse(
    val name: String = "",
    override val pk: Long = 0,
    val unicode: String?,
    override val uri: String,
    @SerializedName("checkin_status") val status: CheckInStatusResponse?,
    @SerializedName("seat_assignments") val seats: List<SeatAssignmentResponse>?,
    @SerializedName("checkin_url") val code: String,
    @SerializedName("scanning_custom_field_values") val customFieldValues: List<CustomFieldValueResponse>?,
    @SerializedName("multiscan_data") val multiscanData: MultiscanDataResponse?
) : FHSerializable
