/*
 * Holds the shortname and username sent for a forgotten-password request.
 */
package com.cynoza.network.model

data class ForgotPasswordRequest(
    val shortname: String,
    val username: String
)
