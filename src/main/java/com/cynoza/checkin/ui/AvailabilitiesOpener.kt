/*
 * Opening the availabilities list here means logging that screen view and setting the shared
 * CheckInViewModel.currentScreen flag.
 */
package com.cynoza.checkin.ui

import com.cynoza.analytics.Analytics
import com.cynoza.checkin.viewmodel.CheckInViewModel
import unnamed.logScreenView

internal class AvailabilitiesOpener(private val activity: CheckInActivity) : () -> Unit {
  override fun invoke() {
    activity.logScreenView(Analytics.Screen.QR_AVAIL_LIST)
    CheckInViewModel.currentScreen = CheckInViewModel.Screen.AVAIL_LIST
  }
}
