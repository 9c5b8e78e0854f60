/*
 * Groups a login reply's company, credential, protected flag, errors and password-change token;
 * Gson reads the token from password_change_token.
 */
package com.cynoza.data.model

import com.google.gson.annotations.SerializedName

data class LoginData(
    val company: Company? = null,
    val credential: Credential? = null,
    val `protected`: Boolean = false,
    val errors: List<LoginError>? = null,
    @SerializedName("password_change_token")
    val passwordChangeToken: String? = null
)
