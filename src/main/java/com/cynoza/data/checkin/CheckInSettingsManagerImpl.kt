/*
 * Holds the check-in settings for the current user's check-in database, backed by shared
 * preferences and published through a StateFlow. On construction the flow is seeded from the
 * stored settings object, or, when none is stored, from defaults read from individual preference
 * keys. updateSettings builds a new settings object, records its two booking flags in memory,
 * saves it and emits it, in that order. The booking flags are kept only in memory and overwrite
 * whatever was stored, so they return to their initial values whenever a new instance is created.
 */
package com.cynoza.data.checkin

import com.cynoza.data.SharedPreferencesManager
import com.cynoza.data.user.UserRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import unnamed.AnalyticsTracker
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Calendar

class CheckInSettingsManagerImpl(
  private val sharedPreferencesManager: SharedPreferencesManager,
  private val userRepository: UserRepository,
  private val analytics: AnalyticsTracker
) : CheckInSettingsManager {

  companion object {
    private const val CHECK_IN_SETTINGS_PREFS_NAME = "check_in_settings"
    private const val CHECK_IN_PREFS_NAME = "check_in_prefs"
    private const val SELECTED_DATE_PREFS_NAME = "date"
    private const val HIDE_CAMERA_PREFS_NAME = "hide_camera"
    private const val DRY_SCAN_PREFS_NAME = "dry_scan"
    private const val CHECKIN_ANY_DATE = "any_date"
    private const val CHECKIN_MODE_PREFS_NAME = "mode"
  }

  /**
   * Process-lifetime values for the booking flags, starting as "download needed" and "cache not
   * valid"; they are never read back from preferences.
   */
  private var inMemoryShouldDownloadBookings: Boolean = true
  private var inMemoryIsBookingCacheValid: Boolean = false

  /**
   * Computed once on first use and reused afterwards, so the booking flags it captures are those
   * current at that moment. A stored mode string that is not a CheckInMode name makes valueOf
   * throw. Boolean keys are stored as strings, and anything other than "true" (ignoring case)
   * reads as false.
   */
  private val defaultSettings by lazy {
    val selectedDate = sharedPreferencesManager.getObject(
      getCheckInPrefsName(),
      SELECTED_DATE_PREFS_NAME,
      Calendar::class.java
    ) ?: Calendar.getInstance()
    val anyDate = sharedPreferencesManager.getString(
      getCheckInPrefsName(),
      CHECKIN_ANY_DATE
    )?.toBoolean() ?: false
    val checkInMode = sharedPreferencesManager.getString(
      getCheckInPrefsName(),
      CHECKIN_MODE_PREFS_NAME
    ).let { if (it == null) CheckInMode.CUSTOMER else CheckInMode.valueOf(it) }

    CheckInSettings(
      selectedDate = selectedDate,
      isAnyDate = anyDate,
      checkInMode = checkInMode,
      hideCamera = sharedPreferencesManager.getString(
        getCheckInPrefsName(),
        HIDE_CAMERA_PREFS_NAME
      )?.toBoolean() ?: false,
      dryScan = sharedPreferencesManager.getString(
        getCheckInPrefsName(),
        DRY_SCAN_PREFS_NAME
      )?.toBoolean() ?: false,
      isOfflineEnabled = false,
      isBookingCacheValid = inMemoryIsBookingCacheValid,
      shouldDownloadBookings = inMemoryShouldDownloadBookings,
      availsPksCached = null,
      deviceSpecificCheckInStatusUri = null,
      autoApplyMultiscan = false,
    )
  }

  /**
   * Must stay below the fields and defaultSettings that it reads during construction, because
   * property initializers run in declaration order.
   */
  override val checkInSettingsFlow: StateFlow<CheckInSettings> = MutableStateFlow(getCheckInSettings())

  /**
   * A stored object takes precedence over the defaults; only its two booking flags are replaced
   * with the in-memory values.
   */
  private fun getCheckInSettings(): CheckInSettings =
    sharedPreferencesManager.getObject(
      getCheckInPrefsName(),
      CHECK_IN_SETTINGS_PREFS_NAME,
      CheckInSettings::class.java
    )?.copy(
      shouldDownloadBookings = inMemoryShouldDownloadBookings,
      isBookingCacheValid = inMemoryIsBookingCacheValid
    ) ?: defaultSettings

  override fun getCheckInPrefsName(): String {
    // Scopes every key to the user's database; for example, a database name "abc" gives
    // "check_in_prefs-abc".
    return "$CHECK_IN_PREFS_NAME-${userRepository.userCheckInDatabaseName}"
  }

  override fun isDeviceSpecificCheckInStateAllowed() =
    FirebaseRemoteConfig.getInstance(analytics.app)
      .getBoolean("qr_scanning_device_specific_state")

  override fun isOfflineModeAllowed() =
    FirebaseRemoteConfig.getInstance(analytics.app)
      .getBoolean("qr_scanning_offline")

  override fun updateSettings(
    settings: CheckInSettings,
    selectedDate: Calendar,
    isAnyDate: Boolean,
    checkInMode: CheckInMode,
    hideCamera: Boolean,
    dryScan: Boolean,
    isOfflineEnabled: Boolean,
    isBookingCacheValid: Boolean,
    shouldDownloadBookings: Boolean,
    availsPksCached: String?,
    deviceSpecificCheckInStatusUri: String?,
    autoApplyMultiscan: Boolean?
  ) {
    val newSettings = CheckInSettings(
      selectedDate = selectedDate,
      isAnyDate = isAnyDate,
      checkInMode = checkInMode,
      hideCamera = hideCamera,
      dryScan = dryScan,
      isOfflineEnabled = isOfflineEnabled,
      isBookingCacheValid = isBookingCacheValid,
      shouldDownloadBookings = shouldDownloadBookings,
      availsPksCached = availsPksCached,
      deviceSpecificCheckInStatusUri = deviceSpecificCheckInStatusUri,
      autoApplyMultiscan = autoApplyMultiscan
    )

    // Memory is updated before saving so that a later getCheckInSettings call sees the same flags
    // as the saved object.
    inMemoryShouldDownloadBookings = shouldDownloadBookings
    inMemoryIsBookingCacheValid = isBookingCacheValid

    sharedPreferencesManager.saveObject(
      getCheckInPrefsName(),
      CHECK_IN_SETTINGS_PREFS_NAME,
      newSettings
    )

    (checkInSettingsFlow as MutableStateFlow<CheckInSettings>).tryEmit(newSettings)
  }
}
