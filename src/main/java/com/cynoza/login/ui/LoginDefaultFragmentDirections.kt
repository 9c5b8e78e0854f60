package com.cynoza.login.ui

import unnamed.ActionLoginToMfa
import unnamed.ActionLoginToResetPassword
import unnamed.ForgotPasswordAction

/** The actions from loginDefaultFragment, as Safe Args makes them. */
class LoginDefaultFragmentDirections private constructor() {
    companion object {
        fun actionLoginToForgotPassword(shortname: String, username: String? = "") = ForgotPasswordAction(shortname, username)
        fun actionLoginToResetPassword(shortname: String, username: String, token: String, remember: Boolean, `protected`: Boolean) =
            ActionLoginToResetPassword(shortname, username, token, remember, `protected`)
        fun actionLoginToMfa(shortname: String, username: String, password: String, maskedNumber: String, remember: Boolean, `protected`: Boolean) =
            ActionLoginToMfa(shortname, username, password, maskedNumber, remember, `protected`)
    }
}
