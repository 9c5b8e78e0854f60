package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/** A lifecycle observer that holds subscriptions and drops them when asked. */
interface Clearable : DefaultLifecycleObserver {
    fun disposeSubscriptions() {}
}
