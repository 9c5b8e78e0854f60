package unnamed

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG

/**
 * Tells whether the device has strong biometrics and whether one is enrolled and usable now; it is
 * also the biometric message bus.
 */
class BiometricAvailability(private val context: Context) : BiometricMessageBus(), BiometricAuth {

    private fun status() = BiometricManager.from(context).canAuthenticate(BIOMETRIC_STRONG)

    fun hasCapabilities(): Boolean = status().let {
        it != BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE && it != BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE &&
            it != BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED
    }

    fun canAuthenticate(): Boolean = status() == BiometricManager.BIOMETRIC_SUCCESS

    override fun isAvailable(): Boolean = canAuthenticate()
}
