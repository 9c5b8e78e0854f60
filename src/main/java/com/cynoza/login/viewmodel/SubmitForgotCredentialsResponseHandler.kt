/*
 * Handles the forgot-username form submission result by first clearing loading. It logs a success
 * or failure analytics event, then publishes the matching state on forgotUsernameEvent.
 */
package com.cynoza.login.viewmodel

import android.os.Bundle
import com.cynoza.analytics.Analytics
import com.cynoza.data.FHResponse
import com.cynoza.data.model.FormSubmissionData
import kotlin.math.min
import unnamed.ForgotUsernameFailureState
import unnamed.ForgotUsernameSuccessState

class SubmitForgotCredentialsResponseHandler(
    private val viewModel: LoginViewModel
) : (FHResponse<FormSubmissionData>) -> Unit {
    override fun invoke(response: FHResponse<FormSubmissionData>) {
        viewModel.loading.value = false
        when (response) {
            is FHResponse.Success -> {
                viewModel.analytics.logEvent(Analytics.Event.FORGOT_USERNAME_SUCCESS, null)
                viewModel.forgotUsernameEvent.value = ForgotUsernameSuccessState()
            }
            is FHResponse.Error -> {
                // A null message is logged as an empty reason. A 55-character message keeps
                // characters 0 to 39, while a 12-character one is kept whole because min caps the
                // end index.
                val bundle = Bundle()
                // Reason is cut to at most 40 characters
                bundle.putString(
                    "reason",
                    response.message?.let { it.substring(0, min(it.length, 40)) } ?: ""
                )
                viewModel.analytics.logEvent(Analytics.Event.FORGOT_USERNAME_FAILURE, bundle)
                // The failure state gets the full, untruncated message along with the code.
                viewModel.forgotUsernameEvent.value = ForgotUsernameFailureState(response.message, response.code)
            }
            else -> {}
        }
    }
}
