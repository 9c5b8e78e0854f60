/*
 * Logs the QR main screen view when the fragment has an activity, then sets the shared current
 * screen to BOOKINGS.
 */
package com.cynoza.checkin.ui.checkin

import com.cynoza.analytics.Analytics
import com.cynoza.checkin.viewmodel.CheckInViewModel
import unnamed.logScreenView

internal class CheckInFragmentBookingsAction1(private val fragment: CheckInFragment) : () -> Unit {
    override fun invoke() {
        fragment.activity?.logScreenView(Analytics.Screen.QR_MAIN)
        CheckInViewModel.currentScreen = CheckInViewModel.Screen.BOOKINGS
    }

}
