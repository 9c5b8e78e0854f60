/*
 * Request body for forgotten credentials; carries only the email.
 */
package com.cynoza.network.model

data class ForgotCredentialsRequest(
    val email: String
)
