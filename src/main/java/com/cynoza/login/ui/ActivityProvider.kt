/*
 * Supplies the fragment's host activity when invoked, and throws if the fragment is detached.
 */
package com.cynoza.login.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ActivityProvider(
	private val fragment: Fragment
) : () -> FragmentActivity {
   
	override fun invoke(): FragmentActivity = fragment.activity
		?: throw TypeCastException("null cannot be cast to non-null type android.arch.lifecycle.ViewModelStoreOwner")
}
