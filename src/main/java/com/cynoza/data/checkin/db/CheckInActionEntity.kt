/*
 * Holds one stored check-in scan: its time, title, optional QR code, scanning choice, error and
 * warning codes, multiscan details and an optional booking key.
 */
package com.cynoza.data.checkin.db

import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.MultiScanningChoice
import com.cynoza.network.model.MultiscanStatus

/**
 * By default a record is not updated, is synced and has no request JSON; bookingPk is null when no
 * booking is linked.
 */
data class CheckInActionEntity(
    val id: Long,
    val timestamp: Long,
    val title: String,
    val qrCode: String?,
    val dryScan: Boolean,
    val scanningChoice: MultiScanningChoice?,
    val errorCode: CheckInErrorCode?,
    val warningCode: CheckInErrorCode?,
    val multiscanStatus: MultiscanStatus?,
    val multiscanTitle: String?,
    val isUpdated: Boolean = false,
    val synced: Boolean = true,
    val requestJson: String? = null,
    val bookingPk: Long?
)
