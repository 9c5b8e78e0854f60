package com.cynoza.data.checkin

import unnamed.BookingSyncStatusFlow

interface BookingDownloadManager {
    val bookingDownloadStatus: BookingSyncStatusFlow
    fun subscribeToSonar()
    fun unsubscribeToSonar()
    /**
     * Takes the Int bookingPk; BookingSyncService widens such keys to Long.
     */
    fun updateBooking(bookingPk: Int)
    fun updateBookings()
    fun invalidateBookingCache()
}
