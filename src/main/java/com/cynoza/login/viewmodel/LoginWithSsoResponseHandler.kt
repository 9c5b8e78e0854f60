/*
 * Handles the SSO login response by first clearing loading. It publishes LoginSuccessState for a
 * non-null returned string and EmptyLoginState for a null one. An error response becomes
 * LoginErrorState carrying the error's message and code.
 */
package com.cynoza.login.viewmodel

import com.cynoza.data.FHResponse
import unnamed.EmptyLoginState
import unnamed.LoginErrorState
import unnamed.LoginSuccessState

class LoginWithSsoResponseHandler(
    private val viewModel: LoginViewModel
) : (FHResponse<String?>) -> Unit {
    override fun invoke(response: FHResponse<String?>) {
        viewModel.loading.value = false
        when (response) {
            is FHResponse.Success -> {
                viewModel.errorEvent.value = response.data?.let { LoginSuccessState() } ?: EmptyLoginState()
            }
            is FHResponse.Error -> viewModel.errorEvent.value = LoginErrorState(response.message, response.code)
            else -> {}
        }
    }
}
