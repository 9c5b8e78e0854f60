/*
 * Clears the view model's loading flag whenever the company data fetch reports a throwable.
 */
package com.cynoza.login.viewmodel

class FetchCompanyDataHideLoading(private val viewModel: LoginViewModel) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.loading.value = false
    }
}
