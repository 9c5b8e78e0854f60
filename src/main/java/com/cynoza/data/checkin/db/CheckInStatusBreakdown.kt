/*
 * Pairs a status URI with long and short customer breakdowns for one booking.
 */
package com.cynoza.data.checkin.db

data class CheckInStatusBreakdown(val statusUri: String, val customerBreakdown: String, val customerBreakdownShort: String, val bookingPk: Long)
