/*
 * Handles the web authentication response by first clearing loading. On success it updates
 * biometry settings from the user repository's logged-in company and username, then publishes
 * success or empty state. An error response becomes LoginErrorState.
 */
package com.cynoza.login.viewmodel

import com.cynoza.data.FHResponse
import com.cynoza.network.model.LoginResponseBody
import unnamed.EmptyLoginState
import unnamed.LoginErrorState
import unnamed.LoginSuccessState

class WebAuthResponseHandler(private val viewModel: LoginViewModel) : (FHResponse<LoginResponseBody>) -> Unit {
    override fun invoke(response: FHResponse<LoginResponseBody>) {
        viewModel.loading.value = false
        when (response) {
            is FHResponse.Success -> {
                // With no logged-in company the biometry update is skipped; otherwise credentials
                // are not saved and protected is passed as false.
                viewModel.userRepository.loggedInCompany?.let {
                    viewModel.updateBiometryConfig(
                        it.shortname, viewModel.userRepository.username, false, false)
                }
                viewModel.errorEvent.value = response.data?.let { LoginSuccessState() } ?: EmptyLoginState()
            }
            is FHResponse.Error -> viewModel.errorEvent.value = LoginErrorState(response.message, response.code)
            else -> {}
        }
    }
}
