/*
 * Handles the offline-mode switch in check-in settings. Turning it on while viewModel.isAnyDate
 * holds shows a warning dialog, and that dialog's listeners carry out the rest. Otherwise the mode
 * is toggled right away and an analytics event is logged. On both paths the default-status spinner
 * is disabled while the switch is checked, the label color follows, and a device-specific status
 * is cleared.
 */
package unnamed

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import android.widget.CompoundButton
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment

class OfflineModeToggleListener(
        val binding: CheckInSettingsBinding,
        val fragment: CheckInSettingsFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
        // Turning the mode off never shows the warning.
        if (checked && fragment.viewModel.isAnyDate) {
            AlertDialogBuilder(fragment.requireActivity()).run {
                setMessage(StringResources.scanning_offline_mode_toggle_warning)
                setOnDismissListener(DialogDismissListener(1, fragment, binding))
                setNegativeButton(StringResources.cancel, DialogClickListener(5))
                setPositiveButton(android.R.string.ok, OfflineModeConfirmListener(fragment, 0))
                show()
            }
        } else {
            // Only this path toggles directly; on the dialog path the toggle is left to the
            // dialog's listeners.
            fragment.viewModel.toggleOfflineMode(checked)
            // If the fragment has no activity, the event is skipped.
            fragment.activity?.let {
                it.logEvent(
                        if (checked) Analytics.Event.QR_OFFLINE_MODE_TOGGLED_ON else Analytics.Event.QR_OFFLINE_MODE_TOGGLED_OFF,
                        null
                )
            }
        }
        // Runs even when the dialog is shown, so the spinner is disabled before the user confirms.
        binding.spinnerDefaultCheckInStatus.isEnabled = !checked
        val colorResId = fragment.resolveTextColor(binding.spinnerDefaultCheckInStatus.isEnabled)
        binding.textDefaultCheckInStatusLabel.setTextColor(colorResId)
        // True only while checked. The repository setting and the live value are cleared, and the
        // spinner returns to its first entry.
        if (fragment.viewModel.checkInRepository.isDeviceSpecificCheckInStateAllowed() && !binding.spinnerDefaultCheckInStatus.isEnabled) {
            fragment.viewModel.apply {
                checkInRepository.updateSettings(deviceSpecificCheckInStatusUri = null)
                checkInStatusUri.postValue(null)
                binding.spinnerDefaultCheckInStatus.setSelection(0)
            }
        }
    }
}
