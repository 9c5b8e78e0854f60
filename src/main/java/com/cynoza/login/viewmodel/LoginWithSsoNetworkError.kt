/*
 * Passes a throwable from SSO login to viewModel.handleNetworkError.
 */
package com.cynoza.login.viewmodel

class LoginWithSsoNetworkError(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.handleNetworkError(error)
    }
}
