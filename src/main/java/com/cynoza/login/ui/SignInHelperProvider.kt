/*
 * Lazily supplies the bz instance for the given component from the lookup that qs1.D0 returns.
 */
package com.cynoza.login.ui

import android.content.ComponentCallbacks
import unnamed.bz
import unnamed.i33
import unnamed.qs1

class SignInHelperProvider(
	private val component: ComponentCallbacks,
	qualifier: i33?,
	parameters: (() -> Any)?
) : () -> bz {

	override fun invoke(): bz = qs1.D0(component).c.b(
		bz::class,
		null, null
	)
}
