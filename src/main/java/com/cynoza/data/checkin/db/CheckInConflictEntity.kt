/*
 * Holds one stored check-in conflict: its reason, optional error code, error flag and the id of
 * its check-in action.
 */
package com.cynoza.data.checkin.db

import com.cynoza.network.model.CheckInErrorCode

data class CheckInConflictEntity(
    val id: Long,
    val timestamp: Long,
    val title: String,
    val reason: String,
    val errorCode: CheckInErrorCode?,
    val isError: Boolean,
    val checkinActionId: Long,
    val bookingPk: Long?
)
