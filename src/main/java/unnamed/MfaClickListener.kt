/*
 * Handles two clicks on the MFA screen. Kind 0 opens the MFA options dialog, and every other kind
 * submits the OTP with true.
 */
package unnamed

import android.view.View
import com.cynoza.login.ui.MFAFragment

class MfaClickListener(
    val fragment: MFAFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // The dialog is shown only while the fragment is attached; when activity is null
                // the click does nothing.
                fragment.activity?.run { MfaOptionsDialog(this, fragment).show() }
            }
            else -> {
                fragment.submitOtp(true)
            }
        }
    }
}
