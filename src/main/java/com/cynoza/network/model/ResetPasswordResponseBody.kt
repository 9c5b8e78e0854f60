/*
 * Wraps a password-reset reply whose user stays null if the body has none.
 */
package com.cynoza.network.model

data class ResetPasswordResponseBody(
    val user: LoginResponse?
)
