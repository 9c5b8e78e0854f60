/*
 * Holds the views of the check-in settings layout as fields. These are the clear-history button
 * and text, the help texts, and the switches for applying check-in, hiding the camera, multi-scan
 * and offline mode. They also include the check-in mode and default status spinners with their
 * layouts, and the toolbar. The constructor takes every view already found, and nothing here
 * inflates or looks them up.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of fragment_check_in_settings. */
class CheckInSettingsBinding(
    private val rootView: ConstraintLayout,
    @JvmField val btClearHistory: AppCompatButton,
    @JvmField val btHelpHideCamera: TextView,
    @JvmField val btHelpOfflineMode: TextView,
    @JvmField val btHelpQrScan: TextView,
    @JvmField val layoutDefaultCheckInStatus: ConstraintLayout,
    @JvmField val layoutMultiScanError: LinearLayout,
    @JvmField val layoutMultiScanLabel: TextView,
    @JvmField val layoutOfflineMode: ConstraintLayout,
    @JvmField val spinnerCheckInMode: AppCompatSpinner,
    @JvmField val spinnerDefaultCheckInStatus: AppCompatSpinner,
    @JvmField val switchApplyCheckIn: SwitchCompat,
    @JvmField val switchHideCamera: SwitchCompat,
    @JvmField val switchMultiscanEnabled: SwitchCompat,
    @JvmField val switchOfflineMode: SwitchCompat,
    @JvmField val textClearHistory: TextView,
    @JvmField val textDefaultCheckInStatusLabel: TextView,
    @JvmField val textOfflineModeCaption: TextView,
    @JvmField val textOfflineModeStatus: TextView,
    @JvmField val toolbar: Toolbar,
) : ViewBinding {
    /**
     * Returns the root given to the constructor, typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
