package com.cynoza.data.checkin

import io.reactivex.Observable

/**
 * The [BookingSyncStateSource] describes sync lifecycle status.
 */
interface BookingSyncStateSource {

    /**
     * [BookingSyncStatus] describes the current state of Booking Sync.
     */
    enum class BookingSyncStatus {

        /** NOT_STARTED indicates that Background Sync is not currently running. */
        NOT_STARTED,

        /** IN_PROGRESS indicates that Background Sync is currently running. */
        IN_PROGRESS
    }

    /**
     * The [bookingSyncStatus] describes the current [BookingSyncStatus].
     */
    val bookingSyncStatus: Observable<BookingSyncStatus>
}
