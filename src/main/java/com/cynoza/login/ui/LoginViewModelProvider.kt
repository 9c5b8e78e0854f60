/*
 * Wraps the LoginViewModel lookup for a fragment in a function object, passing the host-activity
 * supplier through to the lookup.
 */
package com.cynoza.login.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import unnamed.LoginViewModel
import unnamed.i33
import unnamed.qs1

class LoginViewModelProvider(
	private val fragment: Fragment,
	qualifier: i33?,
	private val from: () -> FragmentActivity,
	parameters: (() -> Any)?
) : () -> LoginViewModel {

	override fun invoke(): LoginViewModel {
		return qs1.G0(fragment, LoginViewModel::class, null, from, null)
	}
}
