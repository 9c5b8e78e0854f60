package com.cynoza.data.checkin

/**
 * The [CheckInResolutionConfig] describes the app-level settings that will be used by [CheckInResolutionManagers][CheckInResolutionManager].
 *
 * @property isOnline indicates whether the app is currently online.
 * @property isDefaultCheckinStatusBeingAssigned indicates whether a default Check-In status is currently being assigned.
 */
data class CheckInResolutionConfig(
    val isOnline: Boolean,
    val isDefaultCheckinStatusBeingAssigned: Boolean
)
