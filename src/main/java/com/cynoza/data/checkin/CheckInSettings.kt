package com.cynoza.data.checkin

import java.util.Calendar

/**
 * The [CheckInSettings] data class defines the app-level settings that are relevant for a Check-In.
 *
 * @property isAnyDate indicates the status of the Date Filter switch.
 * @property hideCamera indicates whether the Camera is hidden.
 * @property dryScan indicates whether Dry Scan is enabled.
 * @property isOfflineEnabled indicates whether offline Check-in is enabled.
 * @property isBookingCacheValid indicates whether the current offline booking cache is valid.
 * @property shouldDownloadBookings indicates whether bookings should be downloaded.
 * @property availsPksCached holds the cached Avail ids.
 * @property deviceSpecificCheckInStatusUri is the Uri for the device-specific Check-In status.
 * @property autoApplyMultiscan indicates if a scanned Multiscan should be applied automatically.
 */
data class CheckInSettings(
    val selectedDate: Calendar,
    val isAnyDate: Boolean,
    val checkInMode: CheckInMode,
    val hideCamera: Boolean,
    val dryScan: Boolean,
    val isOfflineEnabled: Boolean,
    val isBookingCacheValid: Boolean,
    val shouldDownloadBookings: Boolean,
    val availsPksCached: String?,
    val deviceSpecificCheckInStatusUri: String?,
    val autoApplyMultiscan: Boolean?
)
