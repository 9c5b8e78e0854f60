/*
 * Turns BiometricPrompt outcomes into a ProtectedRequestStatus and passes it to a stored function.
 * The function's arity depends on mode. With mode 0 the callback is cast to a one-argument
 * function that takes only the status. With any other mode it is cast to a two-argument function
 * that also gets the Cipher from the authenticated CryptoObject.
 */
package unnamed

import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult

import com.cynoza.data.logindata.ProtectedRequestStatus
import com.cynoza.data.logindata.ProtectedRequestStatus.CANCELLED
import com.cynoza.data.logindata.ProtectedRequestStatus.FAILURE
import com.cynoza.data.logindata.ProtectedRequestStatus.LOCKED_PERMANENTLY
import com.cynoza.data.logindata.ProtectedRequestStatus.LOCKED_TEMPORARY
import com.cynoza.data.logindata.ProtectedRequestStatus.SUCCESS

import javax.crypto.Cipher

import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class BiometricAuthCallback(val callback: Function<Any>, val mode: Int) : AuthenticationCallback() {
    override fun onAuthenticationSucceeded(result: AuthenticationResult) {
        when (mode) {
            // If the stored function does not match the arity that mode selects, the cast or the
            // invocation fails at runtime.
            0 -> (callback as Function1<ProtectedRequestStatus?, Any?>)(SUCCESS)
            else -> (callback as Function2<Cipher?, ProtectedRequestStatus?, Any?>)(result.cryptoObject?.cipher as Cipher?, SUCCESS)
        }
    }

    /**
     * User cancel, negative button and system cancel all become CANCELLED, and the two lockout
     * codes become temporary or permanent locks. Every other code becomes FAILURE.
     */
    override fun onAuthenticationError(errCode: Int, errString: CharSequence) {
        val status = when (errCode) {
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON,
            BiometricPrompt.ERROR_CANCELED -> CANCELLED

            BiometricPrompt.ERROR_LOCKOUT -> LOCKED_TEMPORARY
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> LOCKED_PERMANENTLY
            else -> FAILURE
        }
        // An error yields no cipher, so two-argument callbacks get null as the first argument.
        when (mode) {
            0 -> (callback as Function1<ProtectedRequestStatus?, Any?>)(status)
            else -> (callback as Function2<Cipher?, ProtectedRequestStatus?, Any?>)(null, status)
        }
    }
}
