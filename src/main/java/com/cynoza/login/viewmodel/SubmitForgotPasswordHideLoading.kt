/*
 * Clears the view model's loading flag whenever forgot-password submission reports a throwable.
 */
package com.cynoza.login.viewmodel

class SubmitForgotPasswordHideLoading(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loading.value = false
    }
}
