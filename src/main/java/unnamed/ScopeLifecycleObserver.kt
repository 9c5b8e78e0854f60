/*
 * Calls a() on the holder at onCreate. At onDestroy it logs, calls a() on d only when its i is
 * false, then clears d, so a repeated onDestroy only logs.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner

/**
 * Plugs a scope to a lifecycle owner
 */
class ScopeLifecycleObserver(
    private val scopeHolder: org.koin.androidx.scope.a<*>,
    private val logger: KoinLogger
) : OwnerLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) {
        scopeHolder.a()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        logger.debug("Closing scope: ${scopeHolder.d} for ${scopeHolder.a}")
        scopeHolder.d?.run {
            if (!i) {
                a()
            }
        }
        scopeHolder.d = null
    }
}
