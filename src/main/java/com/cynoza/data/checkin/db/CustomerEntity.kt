/*
 * Holds a customer row linked to its booking by bookingPk; its status URI is matched against a
 * booking's statuses in FullBooking.
 */
package com.cynoza.data.checkin.db

import com.cynoza.data.checkin.model.MultiscanData

data class CustomerEntity(
    val pk: Long = 0,

    val uri: String,
    val name: String = "",

    val checkInCode: String = "",

    val checkInStatusUri: String? = null,

    val seatAssignment: String? = null,

    val multiscanData: MultiscanData? = null,

    val bookingPk: Long,
)
