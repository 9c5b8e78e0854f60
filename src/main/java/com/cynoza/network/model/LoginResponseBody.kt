/*
 * Wrapper for a JSON object whose "user" key holds the login user.
 */
package com.cynoza.network.model

data class LoginResponseBody(
    val user:LoginResponse
)
