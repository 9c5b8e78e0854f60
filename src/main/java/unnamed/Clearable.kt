package unnamed

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * A lifecycle observer whose callbacks all default to doing nothing; view models and the lock
 * observer override the ones they need.
 */
interface Clearable : DefaultLifecycleObserver
