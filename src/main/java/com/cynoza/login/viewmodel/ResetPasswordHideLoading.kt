/*
 * Clears the view model's loading flag whenever password reset reports a throwable.
 */
package com.cynoza.login.viewmodel

class ResetPasswordHideLoading(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loading.value = false
    }
}
