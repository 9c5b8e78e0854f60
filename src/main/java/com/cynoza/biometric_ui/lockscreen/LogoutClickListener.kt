/*
 * Handles a lock screen click by logging out through the view model's user repository, keeping the
 * subscription in the view model's disposables.
 */
package com.cynoza.biometric_ui.lockscreen

import android.view.View
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import unnamed.ViewModelAction

/**
 * Logs the user out from the [BiometricLockActivity] when clicked.
 */
class LogoutClickListener(val activity: BiometricLockActivity) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        val viewModel = activity.viewModel.value
        val logout = viewModel.userRepository.logout()
        val afterTerminate = ViewModelAction(viewModel, 0)
        // doAfterTerminate runs the action after the logout either completes or fails, and the
        // subscriber ignores both outcomes.
        val completable = logout.doAfterTerminate(afterTerminate)
        completable.subscribeBy(onError = { }, onComplete = { }).addTo(viewModel.disposables)
    }
}
