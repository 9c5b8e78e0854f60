/*
 * Declares a booking download contract with a status stream, sonar subscribe and unsubscribe,
 * booking updates and cache invalidation.
 */
package com.cynoza.data.checkin

import io.reactivex.Observable

interface BookingDownloadManager {
    fun getBookingDownloadStatus(): Observable<CheckInRepository.BookingDownloadStatus>
    fun subscribeToSonar()
    fun unsubscribeToSonar()
    fun updateBooking(bookingPk: Int)
    fun updateBookings()
    fun invalidateBookingCache()
}
