/*
 * Handles the outcome of a biometric cipher prompt for one ProtectedRepositoryRequest. On SUCCESS
 * it marks the settings activity as verified; otherwise it logs a failed lock toggle with a reason
 * string. In either case it forwards the cipher and status to the request's completion.
 */
package com.cynoza.biometric_ui.settings

import android.os.Bundle
import com.cynoza.analytics.Analytics
import com.cynoza.data.logindata.ProtectedRepositoryRequest
import com.cynoza.data.logindata.ProtectedRequestStatus
import javax.crypto.Cipher
import unnamed.logEvent

internal class BiometricPromptResultHandler(
    private val biometricSettingsActivity: BiometricSettingsActivity,
    private val request: ProtectedRepositoryRequest
) : (Cipher?, ProtectedRequestStatus) -> Unit {

    override fun invoke(cipher: Cipher?, result: ProtectedRequestStatus) {
        if (result == ProtectedRequestStatus.SUCCESS) {
            biometricSettingsActivity.biometricVerified = true
        } else {
            val reason = when (result) {
                ProtectedRequestStatus.CANCELLED -> "cancel"
                ProtectedRequestStatus.FAILURE -> "failure"
                ProtectedRequestStatus.LOCKED_TEMPORARY -> "locked_temporary"
                ProtectedRequestStatus.LOCKED_PERMANENTLY -> "locked_permanently"
                // SUCCESS never reaches this branch because the if above takes it; listing it
                // keeps the when exhaustive over the enum without an else.
                ProtectedRequestStatus.SUCCESS -> null
            }
            biometricSettingsActivity.logEvent(Analytics.Event.BIOMETRIC_LOCK_TOGGLE_FAILED, Bundle().apply {
                putString("reason", reason)
            })
        }

        // Runs after both branches, so the requester gets the result even when the prompt was
        // cancelled, failed or is locked.
        request.completion.invoke(cipher, result)
    }
}
