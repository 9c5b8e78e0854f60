/*
 * One click handler for CheckInSettingsFragment in which actionId picks the action. 0 dismisses, 1
 * asks before clearing the scanning history, 2 to 4 open help links, and any other id refreshes
 * bookings.
 */
package unnamed

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import android.view.View
import com.cynoza.analytics.Analytics.Event
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment

class SettingsClickListener(val fragment: CheckInSettingsFragment, val actionId: Int) :
        View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            0 -> fragment.dismiss()
            1 -> {
                // No dialog is shown while the fragment has no context; the positive button passes
                // the fragment to ClearHistoryListener.
                fragment.context?.let { ctx ->
                    AlertDialogBuilder(ctx).apply {
                        setMessage(StringResources.scanning_history_clear_confirm_body)
                        setNegativeButton(StringResources.no, DialogClickListener(6))
                        setPositiveButton(StringResources.yes, ClearHistoryListener(fragment, 1))
                        show()
                    }
                }
            }
            2 -> {
                // Logging needs the activity and is skipped without it, but the link still opens.
                fragment.activity?.run { logScreenView(Screen.TICKET_SCANNING_FAQ) }
                fragment.openFaqLink(fragment.viewModel.qrScanningHelpUrl)
            }
            3 -> {
                fragment.activity?.run {
                    logScreenView(Screen.TICKET_SCANNING_GUNS_FAQ)
                    logEvent(Event.QR_SCAN_SETTINGS_GUNS_FAQ_LINK_TAPPED, null)
                }
                fragment.openFaqLink(fragment.viewModel.qrScanningDevicesHelpUrl)
            }
            4 -> fragment.openFaqLink(fragment.viewModel.offlineModeHelpUrl)
            else -> fragment.viewModel.checkInRepository.updateBookings()
        }
    }
}
