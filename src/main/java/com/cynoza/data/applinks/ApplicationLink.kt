/*
 * Turns an incoming link Uri into one of four typed link variants, or null when it matches no
 * rule. fromURI tests the rules in a fixed order: the web-authentication-success host first, then
 * the exclusion markers, then the exact change-password path, and last a two-segment path ending
 * in "login". Each variant reports an analytics type, and needSendAnalyticEvents is true whenever
 * that type is non-null.
 */
package com.cynoza.data.applinks

import android.net.Uri

sealed class ApplicationLink {
    abstract val shortname: String

    abstract fun toAnalyticsType(): String?

    val needSendAnalyticEvents: Boolean
        get() = toAnalyticsType() != null

    data class Excluded(
            override val shortname: String,
            val uri: Uri,
    ) : ApplicationLink() {
        /**
         * Returns an empty string rather than null, so needSendAnalyticEvents is still true for
         * excluded links.
         */
        override fun toAnalyticsType() = ""
    }

    data class CompanyLogin(
            override val shortname: String,
            val username: String?,
    ) : ApplicationLink() {
        override fun toAnalyticsType() = "company_login"
    }

    data class WebAuthenticationSuccess(
            override val shortname: String,
            val token: String
    ) : ApplicationLink() {
        /**
         * Null makes needSendAnalyticEvents false for this variant only.
         */
        override fun toAnalyticsType(): String? = null
    }

    data class ChangePassword(
            override val shortname: String,
            val username: String,
            val token: String
    ) : ApplicationLink() {
        override fun toAnalyticsType() = "set_new_password"
    }

    companion object {
        private const val WEB_AUTHENTICATION_SUCCESS_HOST = "web-authentication-success"

        private const val EXCLUDE_QUERY_PARAMETER_NEXT = "next"
        private const val EXCLUDE_FRAGMENT = "no_universal_links"

        private const val CHANGE_PASSWORD_PATH = "/forgot/password/reset/"


        fun fromURI(uri: Uri): ApplicationLink? {
            val paths = uri.pathSegments
            val uriPath = uri.path
            // A URI matching several rules takes the first, so "/forgot/password/reset/?next=x"
            // becomes Excluded, not ChangePassword.
            return when {
                uri.host == WEB_AUTHENTICATION_SUCCESS_HOST -> {
                    val mayToken = uri.getQueryParameter("token")
                    // Requires exactly one path segment, which becomes the shortname;
                    // "/acme?token=abc" on this host gives shortname "acme".
                    if (paths.size == 1 && mayToken?.isNotEmpty() == true) {
                        WebAuthenticationSuccess(shortname = paths.first(), token = mayToken)
                    } else {
                        null
                    }
                }
                // The exact fragment or a "next" parameter with any value, even empty, excludes
                // the link.
                uri.fragment?.compareTo(EXCLUDE_FRAGMENT) == 0 || uri.getQueryParameter(EXCLUDE_QUERY_PARAMETER_NEXT) != null -> {
                    Excluded(shortname = uri.getQueryParameter("shortname").orEmpty(), uri = uri)
                }
                // Exact comparison, so the path without its trailing slash falls through to the
                // later rules.
                uriPath?.compareTo(CHANGE_PASSWORD_PATH) == 0 -> {
                    val shortname = uri.getQueryParameter("shortname")
                    val token = uri.getQueryParameter("token")
                    val username = uri.getQueryParameter("username")
                    if (!shortname.isNullOrEmpty() && !username.isNullOrEmpty() && !token.isNullOrEmpty()) {
                        ChangePassword(shortname = shortname, username = username, token = token)
                    } else {
                        null
                    }
                }
                // "/acme/login?username=bob" gives shortname "acme" and username "bob"; a missing
                // username stays null.
                paths.size == 2 && paths.last().compareTo("login") == 0 -> {
                    val shortname = paths.first()
                    val username = uri.getQueryParameter("username")
                    if (shortname.isNullOrEmpty()) {
                        null
                    } else {
                        CompanyLogin(shortname = shortname, username = username)
                    }
                }
                else -> null
            }
        }
    }
}
