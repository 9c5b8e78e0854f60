/*
 * Handles the username and password login response by first clearing loading. On success it
 * updates biometry settings and publishes LoginSuccessState on errorEvent. On error it picks, in
 * order, a password-change event, the first login error, or postResponseError.
 */
package com.cynoza.login.viewmodel

import com.cynoza.data.FHResponse
import com.cynoza.data.model.Company
import com.cynoza.data.model.LoginData
import unnamed.EmptyLoginState
import unnamed.LoginSuccessState
import unnamed.PasswordChangeRequiredEvent

class LoginResponseHandler(
    private val viewModel: LoginViewModel,
    private val username: String,
    private val saveCredentials: Boolean,
    private val company: Company
) : (FHResponse<LoginData>) -> Unit {
    override fun invoke(response: FHResponse<LoginData>) {
        viewModel.loading.value = false
        when (response) {
            is FHResponse.Success -> {
                // Biometry is keyed by the company given at construction, not by any company in
                // the response.
                val event = response.data?.let { data ->
                    viewModel.updateBiometryConfig(
                            company.shortname, username, saveCredentials, data.protected)
                    LoginSuccessState()
                }
                viewModel.errorEvent.value = event ?: EmptyLoginState()
            }
            is FHResponse.Error -> {
                // The error body is read as LoginData; a body of any other type gives a null token
                // and no errors, so control falls through to postResponseError.
                val passwordChangeToken = (response.body as? LoginData)?.passwordChangeToken
                if (passwordChangeToken != null) {
                    viewModel.passwordErrorEvent.value = PasswordChangeRequiredEvent(
                        username,
                        passwordChangeToken,
                        saveCredentials
                    )
                } else {
                    val loginError = (response.body as? LoginData)?.errors?.firstOrNull()
                    if (loginError != null) {
                        // Only the first error is handled, with both flags false, while the
                        // reset-password path passes true, true.
                        viewModel.handleLoginError(loginError, false, false)
                    } else {
                        viewModel.postResponseError(response)
                    }
                }
            }
            else -> {}
        }
    }
}
