/*
 * Clears the view model's loading flag whenever SSO login reports a throwable.
 */
package com.cynoza.login.viewmodel

class LoginWithSsoHideLoading(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loading.value = false
    }
}
