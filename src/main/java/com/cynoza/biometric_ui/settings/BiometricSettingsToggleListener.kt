/*
 * Reacts to the settings switch by moving the logged-in company's credential between plain login
 * storage and the protected credentials repository, or, when the confirmation policy requires it,
 * by posting a BiometricPromptRequest on configLiveData and letting its callback pick the new
 * state. Each outcome ends in toggleBiometry with true, false or null, in a BiometryLockFailed
 * event, or in a BiometryKeyInvalidated event. Most paths then call reportBiometryState. The
 * switch is disabled before any work, so toggles made while it stays disabled are ignored.
 */
package com.cynoza.biometric_ui.settings

import android.widget.CompoundButton
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.model.Credential
import unnamed.BiometricPromptRequest
import unnamed.BiometryKeyInvalidated
import unnamed.BiometryLockFailed

/**
 * Turns the biometric lock feature on or off for the logged-in company
 * when the switch in [BiometricSettingsActivity] is toggled.
 */
class BiometricSettingsToggleListener(val activity: BiometricSettingsActivity) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The same isEnabled flag is cleared right below, which makes it a guard against starting
        // a second request.
        if (buttonView.isEnabled) {
            // Do not allow functionality if the switch has been disabled.
            buttonView.isEnabled = false
            val viewModel = activity.viewModel
            val handler = BiometricPromptRequestHandler(activity)
            val loggedInCompany = viewModel.userRepository.loggedInCompany
            // Without a logged-in company or a shortname nothing else happens, and the switch
            // stays disabled.
            if (loggedInCompany != null) {
                val shortname = loggedInCompany.shortname
                if (shortname != null) {
                    val events = viewModel.configLiveData
                    val protectedCredentialsRepository = viewModel.protectedCredentialsRepository
                    val confirmationPolicy = viewModel.confirmationPolicy
                    if (isChecked) {
                        // The prompt callback enables the feature when confirmed and passes null
                        // otherwise, without touching either credential store.
                        if (confirmationPolicy.isConfirmationRequired()) {
                            events.setValue(BiometricPromptRequest { confirmed: Boolean ->
                                if (confirmed) {
                                    viewModel.toggleBiometry(shortname, true)
                                } else {
                                    viewModel.toggleBiometry(shortname, null)
                                }
                                viewModel.reportBiometryState(shortname)
                            })
                        } else {
                            // Enabling without confirmation copies the plain stored credential
                            // into protected storage; if no plain credential is stored, the state
                            // becomes null.
                            val credential = viewModel.loginDataRepository.readCredentials(shortname)
                            if (credential != null) {
                                protectedCredentialsRepository.write(
                                    credential,
                                    shortname,
                                    handler
                                ) { success: Boolean, error: ProtectedCredentialsRepository.Error? ->
                                    if (success) {
                                        // After a successful write the plain copy is cleared, so
                                        // the credential is kept only in protected storage.
                                        viewModel.loginDataRepository.clearCredentials(shortname)
                                        viewModel.toggleBiometry(shortname, true)
                                    } else if (error != null) {
                                        val username = viewModel.userRepository.username
                                        val config = viewModel.biometryConfigRepository
                                            .biometryConfig(shortname, username)
                                        if (config != null) {
                                            viewModel.configLiveData.setValue(BiometryLockFailed(config, error))
                                        }
                                    } else {
                                        // A failed write with a null error sets the state to null.
                                        viewModel.toggleBiometry(shortname, null)
                                    }
                                    viewModel.reportBiometryState(shortname)
                                }
                            } else {
                                viewModel.toggleBiometry(shortname, null)
                                viewModel.reportBiometryState(shortname)
                            }
                        }
                    } else if (confirmationPolicy.isConfirmationRequired()) {
                        // Mirrors the enable prompt but passes false when confirmed;
                        // reportBiometryState is not called on this path.
                        events.setValue(BiometricPromptRequest { confirmed: Boolean ->
                            if (confirmed) {
                                viewModel.toggleBiometry(shortname, false)
                            } else {
                                viewModel.toggleBiometry(shortname, null)
                            }
                        })
                    } else {
                        // Disabling without confirmation reads the protected credential back with
                        // the third argument false. On success the credential is written to plain
                        // storage before the protected copy is cleared, so it is held in one store
                        // or the other at every step.
                        protectedCredentialsRepository.read(
                            shortname,
                            handler,
                            false
                        ) { credential: Credential?, error: ProtectedCredentialsRepository.Error? ->
                            if (credential != null) {
                                viewModel.loginDataRepository.writeCredentials(credential, shortname)
                                viewModel.protectedCredentialsRepository.clear(shortname)
                                viewModel.toggleBiometry(shortname, false)
                            } else if (error !is ProtectedCredentialsRepository.Error.InvalidatedBiometryKey &&
                                error !is ProtectedCredentialsRepository.Error.NoCapabilities
                            ) {
                                // Any other error posts BiometryLockFailed when a config exists,
                                // and a null credential with a null error sets the state to null.
                                if (error != null) {
                                    val username = viewModel.userRepository.username
                                    val config = viewModel.biometryConfigRepository
                                        .biometryConfig(shortname, username)
                                    if (config != null) {
                                        viewModel.configLiveData.setValue(BiometryLockFailed(config, error))
                                    }
                                } else {
                                    viewModel.toggleBiometry(shortname, null)
                                }
                            } else {
                                // The biometric key can no longer be used, so the stored setup is dropped.
                                viewModel.protectedCredentialsRepository.clear(shortname)
                                // This branch runs for InvalidatedBiometryKey and NoCapabilities
                                // alike, and also removes the stored biometry config for this
                                // shortname and username.
                                viewModel.biometryConfigRepository.removeBiometryConfig(
                                    shortname,
                                    viewModel.userRepository.username
                                )
                                viewModel.configLiveData.setValue(BiometryKeyInvalidated())
                            }
                            // Runs after every outcome of the read callback, including the error
                            // event paths.
                            viewModel.reportBiometryState(shortname)
                        }
                    }
                }
            }
        }
    }
}
