/*
 * Pairs a Lifecycle with a mutable, initially empty observer list.
 */
package unnamed

import androidx.lifecycle.Lifecycle

class LifecycleHolder(val lifecycle: Lifecycle) {
    val observers = ArrayList<Any>()
}
