package com.cynoza.login.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import unnamed.ApiCall
import unnamed.DisposableUtils
import unnamed.Task2

/**
 * Run by onWebAuthSuccess once the CSRF fetch completes; loading is cleared on success and on
 * error.
 */
class UserDetailsFetchTask(val viewModel: LoginViewModel) : Task2 {
    override fun run() {
        with(viewModel) {
            // Throws IllegalArgumentException when the view model has no company.
            val localCompany = requireNotNull(company)
            DisposableUtils.addTo(
                ApiCall.observeOnMain(userRepository.fetchAndSaveUserDetails(localCompany))
                    .doOnError { loading.value = false }
                    .subscribeBy(
                        onError = { postThrowableError(it) },
                        onSuccess = { loading.value = false }
                    ),
                disposables
            )
        }
    }
}
