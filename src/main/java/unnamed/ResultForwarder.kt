/*
 * Forwards a value according to kind. Kind 0 passes it to a LayoutListener target, and kind 1
 * delivers a LoadResult to a CallHolder. Any other kind uses target as a key into PendingCallbacks
 * and flushes that list once.
 */
package unnamed

class ResultForwarder(var target: Any? = null, val kind: Int = 0) : LayoutListener {

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                // A missing target throws here with a message, rather than failing in the cast.
                if (target == null) throw NullPointerException("Listener is not set.")
                (target as LayoutListener).accept(value)
            }

            1 -> {
                val result = value as LoadResult?
                (target as CallHolder).deliver(result ?: LoadResult(-3))
            }

            else -> {
                val result = value as LoadResult?
                val pending = synchronized(PendingCallbacks.lock) {
                    val callbacks = PendingCallbacks.callbacks
                    // With no list for the key, this returns from accept itself, since the
                    // synchronized lambda is inline. Otherwise the list is removed, so each
                    // callback fires only once.
                    val list = callbacks.getOrDefault(target as String?, null) as ArrayList<*>? ?: return
                    callbacks.remove(target as String?)
                    list
                }
                // The callbacks run after the lock is released.
                pending.forEach { (it as LayoutListener).accept(result) }
            }
        }
    }
}
