package unnamed

import android.content.DialogInterface
import com.cynoza.biometric_ui.settings.BiometricSettingsActivity

/**
 * Closes the biometric lock settings screen when the invalidated-key dialog goes away: the
 * stored config was removed with the key, so the screen has nothing left to show.
 */
class BiometricSettingsDismissListener(
    private val activity: BiometricSettingsActivity
) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        activity.finish()
    }
}
