package unnamed

import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.cynoza.biometric_ui.settings.BiometricSettingsActivity

/**
 * The biometric lock settings screen's clicks: kind 0 is the toolbar's back arrow, kind 1 the
 * note under the switch, which opens the biometric help page of the current server.
 */
class ActivityClickListener(
    private val activity: BiometricSettingsActivity,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> activity.onBackPressed()
            else -> CustomTabsIntent.Builder().build().launchUrl(
                activity,
                Uri.parse(activity.viewModel.environmentManager.getCurrentEnvironment().getBiometricURL())
            )
        }
    }
}
