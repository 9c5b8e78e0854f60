/*
 * Handles the forgot-password form submission result by first clearing loading. It logs a success
 * or failure analytics event, then publishes the matching state on navigationEvents rather than
 * forgotUsernameEvent.
 */
package com.cynoza.login.viewmodel

import android.os.Bundle
import com.cynoza.analytics.Analytics
import com.cynoza.data.FHResponse
import com.cynoza.data.model.FormSubmissionData
import kotlin.math.min
import unnamed.ForgotPasswordFailureState
import unnamed.ForgotPasswordSuccessState

class SubmitForgotPasswordResponseHandler(
    private val viewModel: LoginViewModel
) : (FHResponse<FormSubmissionData>) -> Unit {
    override fun invoke(response: FHResponse<FormSubmissionData>) {
        viewModel.loading.value = false
        when (response) {
            is FHResponse.Success -> {
                viewModel.analytics.logEvent(Analytics.Event.FORGOT_PASSWORD_SUCCESS, null)
                viewModel.navigationEvents.value = ForgotPasswordSuccessState()
            }
            is FHResponse.Error -> {
                // A null message is logged as an empty reason; substring stays in range because
                // min caps the end, e.g. end 7 for a 7-character message.
                val bundle = Bundle()
                // Reason is cut to at most 40 characters
                bundle.putString(
                    "reason",
                    response.message?.let { it.substring(0, min(it.length, 40)) } ?: ""
                )
                viewModel.analytics.logEvent(Analytics.Event.FORGOT_PASSWORD_FAILURE, bundle)
                // The state keeps the full message, not the truncated analytics reason, plus the
                // code.
                viewModel.navigationEvents.value = ForgotPasswordFailureState(response.message, response.code)
            }
            else -> {}
        }
    }
}
