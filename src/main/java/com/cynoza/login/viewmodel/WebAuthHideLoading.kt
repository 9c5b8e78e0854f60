/*
 * Clears the view model's loading flag whenever web authentication reports a throwable.
 */
package com.cynoza.login.viewmodel

class WebAuthHideLoading(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loading.value = false
    }
}
