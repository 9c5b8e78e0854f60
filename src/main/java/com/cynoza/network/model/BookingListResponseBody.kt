package com.cynoza.network.model

/**
 * Wrapper for a JSON response that holds the list of bookings under the 'bookings' key.
 */
data class BookingListResponseBody(
    val bookings: List<BookingResponse>
)
