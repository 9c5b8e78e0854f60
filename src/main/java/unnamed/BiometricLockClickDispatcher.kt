package unnamed

import android.view.View
import com.cynoza.biometric_ui.lockscreen.BiometricLockActivity

/**
 * The lock screen's kind of the merged click listener: 2 of ClickDispatcher (moved here, with its
 * number, so that the lock screen builds without the other screens that class serves).
 */
class BiometricLockClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
        // Hide the previous error before retrying so it does not stay on screen during the new
        // attempt.
        2 -> {
            (target as BiometricLockActivity).showError(false)
            (target as BiometricLockActivity).authenticate()
        }
        }
    }
}
