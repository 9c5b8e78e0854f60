package com.cynoza.data.checkin

import java.util.Calendar
import kotlinx.coroutines.flow.StateFlow

/**
 * The [CheckInSettingsManager] describes a component that is responsible for owning, updating and tracking the
 * app's [CheckInSettings] information.
 */
interface CheckInSettingsManager {

    /**
     * The [checkInSettingsFlow] describes current [CheckInSettings] state owned by the [CheckInSettingsManager].
     */
    val checkInSettingsFlow: StateFlow<CheckInSettings>

    /**
     * The [updateSettings] is used to modify a [CheckInSettings]; omitted values default to those of [settings],
     * which itself defaults to the current value of [CheckInSettingsManager.checkInSettingsFlow].
     */
    fun updateSettings(
        settings: CheckInSettings = checkInSettingsFlow.value,
        selectedDate: Calendar = settings.selectedDate,
        isAnyDate: Boolean = settings.isAnyDate,
        checkInMode: CheckInMode = settings.checkInMode,
        hideCamera: Boolean = settings.hideCamera,
        dryScan: Boolean = settings.dryScan,
        isOfflineEnabled: Boolean = settings.isOfflineEnabled,
        isBookingCacheValid: Boolean = settings.isBookingCacheValid,
        shouldDownloadBookings: Boolean = settings.shouldDownloadBookings,
        availsPksCached: String? = settings.availsPksCached,
        deviceSpecificCheckInStatusUri: String? = settings.deviceSpecificCheckInStatusUri,
        autoApplyMultiscan: Boolean? = settings.autoApplyMultiscan
    )

    /**
     * The [isDeviceSpecificCheckInStateAllowed] indicates whether a device-specific Check-In state is allowed.
     */
    fun isDeviceSpecificCheckInStateAllowed(): Boolean

    /**
     * The [isOfflineModeAllowed] indicates whether offline mode is allowed.
     */
    fun isOfflineModeAllowed(): Boolean

    /**
     * The [checkInPrefsName] describes the name of the preferences used for storing [CheckInSettings] data.
     */
    fun getCheckInPrefsName(): String
}
