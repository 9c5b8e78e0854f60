/*
 * Pairs a booking's pk with one status uri, making one record per booking-status link.
 */
package com.cynoza.data.checkin.db

data class BookingWithStatusesCrossRef(
	val bookingPk: Long,
	val statusUri: String
)
