/*
 * Returns true when a string contains the exact, case-sensitive substring sessionid.
 */
package com.cynoza.login.viewmodel

object WebAuthSessionMatcher : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it.contains("sessionid")
    }
}
