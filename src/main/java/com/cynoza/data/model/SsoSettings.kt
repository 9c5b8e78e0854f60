/*
 * Single sign-on settings; providerSupported is true only for the exact, case-sensitive provider
 * string google.
 */
package com.cynoza.data.model

data class SsoSettings(val ssoProvider: String, val ssoRequired: Boolean) {

    companion object {
        const val GOOGLE_SSO_PROVIDER = "google"
    }

    val providerSupported: Boolean
        get() = ssoProvider == GOOGLE_SSO_PROVIDER
}
