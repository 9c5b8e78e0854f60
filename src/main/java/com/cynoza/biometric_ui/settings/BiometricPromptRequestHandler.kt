/*
 * Turns a ProtectedRepositoryRequest into a biometric cipher prompt shown over
 * BiometricSettingsActivity. The prompt text comes from the activity's string resources. The
 * request's cipher goes to the prompt along with a BiometricPromptResultHandler built for the same
 * request, which passes the outcome on to the request's completion.
 */
package com.cynoza.biometric_ui.settings

import com.cynoza.biometric_ui.extensions.showBiometricCipherPrompt
import com.cynoza.data.logindata.ProtectedRepositoryRequest
import unnamed.StringResources

internal class BiometricPromptRequestHandler(
    private val biometricSettingsActivity: BiometricSettingsActivity
) : (ProtectedRepositoryRequest) -> Unit {

    override fun invoke(request: ProtectedRepositoryRequest) {
        val title = biometricSettingsActivity.getString(StringResources.biometric_prompt_title)
        val subtitle = biometricSettingsActivity.getString(StringResources.biometric_prompt_subtitle)
        val description = biometricSettingsActivity.getString(StringResources.biometry_lock_prompt_body)
        val cancel = biometricSettingsActivity.getString(StringResources.cancel)

        showBiometricCipherPrompt(
            biometricSettingsActivity,
            title,
            subtitle,
            description,
            cancel,
            request.cipher,
            BiometricPromptResultHandler(biometricSettingsActivity, request)
        )
    }
}
