/*
 * Ignores any throwable from restoring login form defaults and leaves loading unchanged.
 */
package com.cynoza.login.viewmodel

object RestoreLoginFormDefaultsError : (Throwable) -> Unit {
    override fun invoke(it: Throwable) { /* No-op */ }
}
