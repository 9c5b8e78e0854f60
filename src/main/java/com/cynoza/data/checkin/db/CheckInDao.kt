/*
 * Declares storage access for check-in actions as abstract reads and writes, with one concrete
 * helper that maps a CheckInAction model to a CheckInActionEntity before saving it. Reads return
 * LiveData lists, one nullable row by key or a plain list of pending entities. Deletes clear every
 * row or take a cutoff timestamp.
 */
package com.cynoza.data.checkin.db

import android.annotation.SuppressLint

import androidx.lifecycle.LiveData

import com.cynoza.data.checkin.model.CheckInAction

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class CheckInDao {
    abstract fun getCurrentCheckInAction(pk: Long): CheckInActionEntity?

    abstract fun saveCheckIn(checkInAction: CheckInActionEntity)

    // Maps the action to a new entity and stores it on the IO dispatcher.
    @SuppressLint("CheckResult")
    fun saveCheckIn(action: CheckInAction) {
        // Each call builds a new scope and drops the job, so the call returns at once and the
        // caller cannot await or cancel the save.
        CoroutineScope(Dispatchers.IO).launch {
            // The id passed is always 0, and bookingPk is null when the action has no booking.
            saveCheckIn(
                CheckInActionEntity(
                    id = 0,
                    timestamp = action.timestamp,
                    title = action.title,
                    qrCode = action.qrCode,
                    dryScan = action.dryScan,
                    scanningChoice = action.scanningChoice,
                    errorCode = action.errorCode,
                    warningCode = action.warningCode,
                    multiscanStatus = action.multiscanStatus,
                    multiscanTitle = action.multiscanTitle,
                    isUpdated = action.isUpdated,
                    synced = action.synced,
                    requestJson = action.requestJson,
                    bookingPk = action.booking?.pk
                )
            )
        }
    }

    abstract fun getCheckInActions(): LiveData<List<FullBooking>>

    abstract fun getCheckInActionsWithoutBooking(): LiveData<List<CheckInActionEntity>>

    /**
     * Unlike the list overload, this returns a single FullBooking for the key, or null.
     */
    abstract fun getCheckInActions(pk: Long): FullBooking?

    abstract fun getPendingCheckInActions(): List<CheckInActionEntity>

    abstract fun deleteAllCheckIns()

    abstract fun deleteCheckIns(beforeTimestamp: Long)
}
