/*
 * Turns a stored check-in action into an immutable model with derived flags. Error-code flags are
 * fixed at construction, while the customer, multiscan data and parsed request are resolved lazily
 * from the attached booking and stored JSON. The companion factories convert database rows, one
 * attaching the booking and one without it.
 */
package com.cynoza.data.checkin.model

import com.cynoza.data.checkin.db.CheckInActionEntity
import com.cynoza.data.checkin.db.FullBooking
import com.cynoza.data.checkin.findCustomer
import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.CheckInRequest
import com.cynoza.network.model.CheckInStatusType
import com.cynoza.network.model.MultiScanningChoice
import com.cynoza.network.model.MultiscanStatus
import com.google.gson.Gson

data class CheckInAction(
    val timestamp: Long,
    val title: String,
    val qrCode: String?,
    val dryScan: Boolean,
    val scanningChoice: MultiScanningChoice?,
    val errorCode: CheckInErrorCode?,
    val warningCode: CheckInErrorCode?,
    val multiscanStatus: MultiscanStatus? = null,
    val multiscanTitle: String? = null,
    val isUpdated: Boolean = false,
    val synced: Boolean = true,
    val requestJson: String?,
    val booking: Booking? = null,
    val needsImmediateUpdate: Boolean = false
) {

    /**
     * Looked up in the booking by this action's QR code, and null when no booking is attached.
     * Because noShow reads it during construction, it is in effect computed as soon as the object
     * is built.
     */
    val customer: Customer? by lazy {
        booking?.let {
            booking.findCustomer(qrCode)
        }
    }

    val multiscanData: MultiscanData? by lazy {
        customer?.multiscanData
    }

    val maxLimitReached: Boolean = this.errorCode == CheckInErrorCode.CHECKIN_ERROR_MULTISCAN_LIMIT_REACHED

    val minLimitReached: Boolean = this.errorCode == CheckInErrorCode.CHECKIN_ERROR_MULTISCAN_ZERO_DECREMENT

    val expired: Boolean = this.errorCode == CheckInErrorCode.CHECKIN_ERROR_MULTISCAN_EXPIRED

    /**
     * True for the no-show error code, or when the matched customer's status is NO_SHOW; without a
     * booking only the error code counts.
     */
    val noShow: Boolean = this.errorCode == CheckInErrorCode.CHECKIN_ERROR_MULTISCAN_NO_SHOW || customer?.checkInStatus?.type == CheckInStatusType.NO_SHOW

    /**
     * Parsed on first access and then kept; Gson returns null for a null requestJson.
     */
    val request: CheckInRequest? by lazy {
        Gson().fromJson(requestJson, CheckInRequest::class.java)
    }

    companion object {
        /**
         * Builds from the last action in the list and throws if the list is empty;
         * needsImmediateUpdate keeps its default of false.
         */
        fun fromDatabase(data: FullBooking) = data.actions.last().let {
            CheckInAction(
                it.timestamp,
                it.title,
                it.qrCode,
                it.dryScan,
                it.scanningChoice,
                it.errorCode,
                it.warningCode,
                it.multiscanStatus,
                it.multiscanTitle,
                it.isUpdated,
                it.synced,
                it.requestJson,
                Booking.fromDatabase(data)
            )
        }

        /**
         * No booking is attached, so customer and multiscanData stay null.
         */
        fun fromDatabase(data: CheckInActionEntity) = CheckInAction(
            data.timestamp,
            data.title,
            data.qrCode,
            data.dryScan,
            data.scanningChoice,
            data.errorCode,
            data.warningCode,
            data.multiscanStatus,
            data.multiscanTitle,
            data.isUpdated,
            data.synced,
            data.requestJson
        )
    }
}
