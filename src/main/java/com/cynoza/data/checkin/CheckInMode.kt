package com.cynoza.data.checkin

/**
 * The [CheckInMode] indicates if we are checking in the whole booking or the customer.
 */
enum class CheckInMode { CUSTOMER, WHOLE_BOOKING }
