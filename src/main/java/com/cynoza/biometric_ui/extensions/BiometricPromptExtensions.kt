package com.cynoza.biometric_ui.extensions

import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.cynoza.analytics.Analytics
import com.cynoza.data.logindata.ProtectedRepositoryRequest
import com.cynoza.data.logindata.ProtectedRequestStatus
import javax.crypto.Cipher
import unnamed.StringResources
import unnamed.logEvent

/**
 * Shows the biometric prompt and reports its end as a status; returns what cancels it.
 */
fun showBiometricPrompt(
    activity: FragmentActivity,
    title: String,
    subtitle: String,
    description: String,
    cancel: String,
    callback: (ProtectedRequestStatus) -> Unit
): () -> Unit = authenticate(activity, title, subtitle, description, cancel, null) { _, status -> callback(status) }

/**
 * Shows the biometric prompt bound to [cipher]; the callback gets the unlocked cipher on success.
 */
fun showBiometricCipherPrompt(
    activity: FragmentActivity,
    title: String,
    subtitle: String,
    description: String,
    cancel: String,
    cipher: Cipher,
    callback: (Cipher?, ProtectedRequestStatus) -> Unit
): () -> Unit = authenticate(activity, title, subtitle, description, cancel, cipher, callback)

/**
 * A prompt handler for the protected credentials of the login screens; logs [passedEvent] or
 * [cancelledEvent] when one is given. The repositories ask from the IO thread that their request
 * runs on, and the prompt is shown on the main thread.
 */
fun createBiometricHelper(
    fragment: Fragment,
    passedEvent: Analytics.Event?,
    cancelledEvent: Analytics.Event?
): (ProtectedRepositoryRequest) -> Unit = { request ->
    val activity = fragment.requireActivity()
    activity.runOnUiThread {
        showBiometricCipherPrompt(
            activity,
            activity.getString(StringResources.biometric_prompt_title),
            activity.getString(StringResources.biometric_prompt_subtitle),
            activity.getString(StringResources.biometry_lock_prompt_body),
            activity.getString(StringResources.cancel),
            request.cipher
        ) { cipher, status ->
            (if (status == ProtectedRequestStatus.SUCCESS) passedEvent else cancelledEvent)?.let { fragment.logEvent(it) }
            request.completion(cipher, status)
        }
    }
}

fun Fragment.biometricCallback(
    passedEvent: Analytics.Event? = null,
    cancelledEvent: Analytics.Event? = null
): (ProtectedRepositoryRequest) -> Unit = createBiometricHelper(this, passedEvent, cancelledEvent)

fun Fragment.getBiometricToken(
    passedEvent: Analytics.Event?,
    cancelledEvent: Analytics.Event?
): (ProtectedRepositoryRequest) -> Unit = createBiometricHelper(this, passedEvent, cancelledEvent)

private fun authenticate(
    activity: FragmentActivity,
    title: String,
    subtitle: String,
    description: String,
    cancel: String,
    cipher: Cipher?,
    callback: (Cipher?, ProtectedRequestStatus) -> Unit
): () -> Unit {
    val prompt = BiometricPrompt(activity, ContextCompat.getMainExecutor(activity), object : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            callback(result.cryptoObject?.cipher ?: cipher, ProtectedRequestStatus.SUCCESS)
        }

        // A rejected finger leaves the prompt open for another try; only its end is reported.
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            callback(null, when (errorCode) {
                BiometricPrompt.ERROR_LOCKOUT -> ProtectedRequestStatus.LOCKED_TEMPORARY
                BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> ProtectedRequestStatus.LOCKED_PERMANENTLY
                BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                BiometricPrompt.ERROR_CANCELED -> ProtectedRequestStatus.CANCELLED
                else -> ProtectedRequestStatus.FAILURE
            })
        }
    })
    val info = BiometricPrompt.PromptInfo.Builder()
        .setTitle(title)
        .setSubtitle(subtitle)
        .setDescription(description)
        .setNegativeButtonText(cancel)
        .setAllowedAuthenticators(BIOMETRIC_STRONG)
        .build()
    if (cipher != null) prompt.authenticate(info, BiometricPrompt.CryptoObject(cipher)) else prompt.authenticate(info)
    return { prompt.cancelAuthentication() }
}
