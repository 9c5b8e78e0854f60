/*
 * Gson-mapped seat display settings: an optional display name plus flags saying whether the seat
 * name, group and zone are shown.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class SeatSettingsResponse(
    @SerializedName("display_name")
    val name: String?,
    @SerializedName("is_seat_name_visible")
    val isNameVisible: Boolean,
    @SerializedName("is_seat_group_visible")
    val isGroupVisible: Boolean,
    @SerializedName("is_seat_zone_visible")
    val isZoneVisible: Boolean
)
