/*
 * Sends a check-in settings switch change to the fragment's view model, chosen by mode: 0 toggles
 * the camera, 1 logs an analytics event and sets dry scan, and any other value sets auto-apply
 * multiscan.
 */
package unnamed

import android.widget.CompoundButton
import com.cynoza.analytics.Analytics.Event
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment

class CheckInSettingsToggleListener(val fragment: CheckInSettingsFragment, val mode: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                fragment.viewModel.toggleCamera(isChecked)
            }
            1 -> {
                fragment.activity?.logEvent(Event.QR_DRY_RUN_SCAN_TOGGLED, null)
                // dryScan is stored as the inverse of the switch, so a checked switch turns dry
                // scan off.
                fragment.viewModel.checkInRepository.updateSettings(
                    dryScan = isChecked.not()
                )
            }
            else -> {
                fragment.viewModel.checkInRepository.updateSettings(
                    autoApplyMultiscan = isChecked
                )
            }
        }
    }

}
