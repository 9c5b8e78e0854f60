package unnamed

import java.lang.ref.WeakReference

// Holds the delegate observer weakly; once the delegate has been collected,
// this wrapper unregisters itself on the next invalidation.
class WeakObserver(val tracker: InvalidationTracker, delegate: TableInvalidationObserver) :
    TableInvalidationObserver(delegate.tables) {
    /**
     * A weak reference, so registration with the tracker does not keep the delegate alive.
     */
    val delegateRef: WeakReference<TableInvalidationObserver> = WeakReference<TableInvalidationObserver>(delegate)

    override fun onTablesInvalidated(tables: MutableSet<String>) {
        // Read once, so the delegate cannot be collected between the null check and the call.
        val observer: TableInvalidationObserver? = delegateRef.get()

        if (observer == null) {
            tracker.removeObserver(this)
        } else {
            observer.onTablesInvalidated(tables)
        }
    }
}
