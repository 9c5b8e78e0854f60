/*
 * Runs once the CSRF request in onWebAuthSuccess completes and fetches and saves the user details
 * for the view model's company.
 */
package com.cynoza.login.viewmodel

import io.reactivex.functions.Action
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import unnamed.observeOnMain

class UserDetailsFetchTask(val viewModel: LoginViewModel) : Action {
    override fun run() {
        with(viewModel) {
            // Throws when company is null; RxJava routes an exception from this action to the
            // onError lambda in onWebAuthSuccess.
            val localCompany = requireNotNull(company)
            observeOnMain(userRepository.fetchAndSaveUserDetails(localCompany))
                    .doOnError(WebAuthHideLoading(viewModel))
                    .subscribeBy(WebAuthNetworkError(viewModel), WebAuthResponseHandler(viewModel))
                    .addTo(disposables)
        }
    }
}
