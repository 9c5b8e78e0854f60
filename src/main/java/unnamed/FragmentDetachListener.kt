/*
 * When a detached fragment's tag is removed from the host's tags, passes the host's
 * lifecycleObserver to that fragment's lifecycle.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentDetachListener(val mHost: FragmentTagHost) : FragmentLifecycleListener {
	override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
		val key = f.tag
		if (mHost.tags.remove(key)) {
			f.lifecycle.a(mHost.lifecycleObserver)
		}
	}
}
