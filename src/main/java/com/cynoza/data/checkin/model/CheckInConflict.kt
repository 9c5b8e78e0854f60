/*
 * Maps stored check-in conflicts into model objects: either every conflict of a booking, each with
 * that booking attached, or a single row with no booking.
 */
package com.cynoza.data.checkin.model

import com.cynoza.data.checkin.db.CheckInConflictEntity
import com.cynoza.data.checkin.db.FullBooking
import com.cynoza.network.model.CheckInErrorCode

data class CheckInConflict(
    val id: Long,
    val timestamp: Long,
    val title: String,
    val reason: String,
    val errorCode: CheckInErrorCode?,
    val isError: Boolean,
    val checkinActionID: Long,
    val booking: Booking? = null
) {
    companion object {
        /**
         * Returns one conflict per stored row, or an empty list when there are none;
         * Booking.fromDatabase is called again for every row.
         */
        fun fromDatabase(data: FullBooking) = data.conflicts.map {
            CheckInConflict(
                it.id,
                it.timestamp,
                it.title,
                it.reason,
                it.errorCode,
                it.isError,
                it.checkinActionId,
                Booking.fromDatabase(data)
            )
        }

        /**
         * The booking stays null here, since the entity alone carries no booking data.
         */
        fun fromDatabase(data: CheckInConflictEntity) = CheckInConflict(
            data.id,
            data.timestamp,
            data.title,
            data.reason,
            data.errorCode,
            data.isError,
            data.checkinActionId
        )
    }
}
