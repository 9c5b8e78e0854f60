/*
 * Links a customer and a booking to an optional seat, with Gson reading the snake_case keys.
 */
package com.cynoza.network.model

import com.google.gson.annotations.SerializedName

data class SeatAssignmentResponse (
    @SerializedName("customer_pk") val customerPk: Long,
    @SerializedName("booking_pk") val bookingPk: Long,
    val seat: SeatResponse?
)
