package com.cynoza.login.ui

import unnamed.ForgotPasswordAction

/** The actions from loginDefaultFragment that are called by name, as Safe Args makes them. */
class LoginDefaultFragmentDirections private constructor() {
    companion object {
        fun actionLoginToForgotPassword(shortname: String, username: String? = "") = ForgotPasswordAction(shortname, username)
    }
}
