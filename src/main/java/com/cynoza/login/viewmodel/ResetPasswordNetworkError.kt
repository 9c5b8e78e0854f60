/*
 * Passes a throwable from password reset to viewModel.handleNetworkError.
 */
package com.cynoza.login.viewmodel

class ResetPasswordNetworkError(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.handleNetworkError(error)
    }
}
