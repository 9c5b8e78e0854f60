/*
 * Clears the view model's loading flag whenever login reports a throwable.
 */
package com.cynoza.login.viewmodel

class LoginHideLoading(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loading.value = false
    }
}
