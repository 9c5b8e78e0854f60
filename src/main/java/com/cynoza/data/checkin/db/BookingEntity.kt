/*
 * Holds one booking as an immutable value; data class equality and copy cover all sixteen fields,
 * and only the rebooked identifiers and waiverCount may be null.
 */
package com.cynoza.data.checkin.db

data class BookingEntity(
 val pk: Long,
 val uri: String,
 val uuid: String,
 val rebookedUUID: String?,
 val rebookedPk: String?,
 val availabilityPk: Long,
 val contactName: String,
 val contactPk: Long,
 val isCanceled: Boolean,
 val customerBreakdown: String,
 val customerBreakdownShort: String,
 val waiverCount: Int?,
 val amountDueDisplay: String,
 val amountOverpaidDisplay: String,
 val amountDue: Float,
 val amountOverpaid: Float
)
