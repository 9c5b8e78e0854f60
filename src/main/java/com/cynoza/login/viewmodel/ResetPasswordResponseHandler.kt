/*
 * Handles the password reset response and publishes to passwordErrorEvent rather than errorEvent.
 * A success with null data becomes ResetPasswordUnknownError instead of an empty state.
 */
package com.cynoza.login.viewmodel

import com.cynoza.data.FHResponse
import com.cynoza.data.model.Company
import com.cynoza.data.model.LoginData
import unnamed.ResetPasswordSuccessState
import unnamed.ResetPasswordUnknownError

class ResetPasswordResponseHandler(
    private val viewModel: LoginViewModel,
    private val company: Company,
    private val username: String,
    private val saveCredentials: Boolean
) : (FHResponse<LoginData>) -> Unit {
    override fun invoke(response: FHResponse<LoginData>) {
        viewModel.loading.value = false
        val event = when (response) {
            is FHResponse.Success -> {
                response.data?.let { data ->
                    viewModel.updateBiometryConfig(
                            company.shortname, username, saveCredentials, data.protected)
                    ResetPasswordSuccessState()
                } ?: ResetPasswordUnknownError()
            }
            is FHResponse.Error -> {
                (response.body as? LoginData)?.errors?.firstOrNull()?.let { viewModel.handleLoginError(it, true, true); return }
                // The return inside let above exits invoke right after handleLoginError(it, true,
                // true), so this line runs only when the body holds no first login error.
                viewModel.postResponseError(response)
                null
            }
            else -> null
        }

        // Null from the error or other branches leaves passwordErrorEvent untouched.
        event?.also { viewModel.passwordErrorEvent.value = it }
    }
}
