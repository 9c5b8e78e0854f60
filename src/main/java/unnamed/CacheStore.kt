package unnamed


/**
 * LiveData that holds the latest value handed to it; [kind] only tells instances apart.
 */
open class CacheStore<T>(val kind: Int = 0) : EventChannel<T>() {

    /** Sets the value on the main thread, or posts it from any other thread. */
    fun add(item: T) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) value = item else postValue(item)
    }
}
