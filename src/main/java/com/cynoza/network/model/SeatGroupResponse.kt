/*
 * Describes a seat group with an optional name, key and seat map read from seat_map.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class SeatGroupResponse(
    override val uri: String,
    val name: String?,
    override val pk: Long?,
    @SerializedName("seat_map") val seatMap: SeatMapResponse?
): FHSerializable
