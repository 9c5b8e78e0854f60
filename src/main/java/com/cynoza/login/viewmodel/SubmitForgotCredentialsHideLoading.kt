/*
 * Clears the view model's loading flag whenever forgot-credentials submission reports a throwable.
 */
package com.cynoza.login.viewmodel

class SubmitForgotCredentialsHideLoading(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loading.value = false
    }
}
