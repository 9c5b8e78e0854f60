/*
 * Handles clicks from the check-in fragment, choosing by kind which dialog fragment to open: 0
 * opens settings and any other value opens conflicts. Each dialog is shown on the parent fragment
 * manager only while the fragment is added, and gets a destroy callback wrapping the fragment. The
 * analytics event is logged even when the fragment is not added, as long as an activity exists.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.conflicts.CheckInConflictsFragment
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment
import com.cynoza.checkin.viewmodel.CheckInViewModel
import unnamed.logEvent

internal class CheckInFragmentClickListener(
    private val fragment: CheckInFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                fragment.takeIf { it.isAdded }?.also {
                    CheckInSettingsFragment().apply {
                        isOfflineUnavailable = it.viewModel.isOfflineUnavailable
                        destroyCallback = CheckInFragmentBookingsAction1(it)
                    }.show(it.parentFragmentManager, "settings")
                }
                fragment.activity?.logEvent(Analytics.Event.QR_SCAN_SETTINGS, null)
            }
            else -> {
                fragment.takeIf { it.isAdded }?.also {
                    // The screen is switched to CONFLICTS before the dialog is created and shown.
                    CheckInViewModel.setScreen(CheckInViewModel.Screen.CONFLICTS)
                    CheckInConflictsFragment().apply {
                        destroyCallback = CheckInFragmentBookingsAction1(it)
                    }.show(it.parentFragmentManager, "conflicts")
                }
                fragment.activity?.logEvent(Analytics.Event.QR_SCAN_CONFLICTS, null)
            }
        }
    }
}
