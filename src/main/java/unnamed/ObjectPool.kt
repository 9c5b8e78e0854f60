/*
 * Keeps reusable instances on a fixed-capacity stack. acquire pops the most recently stored item,
 * or returns null when the pool is empty. recycle and release push until the array is full and
 * silently drop extra instances. Only release rejects an instance already stored, using a linear
 * identity scan.
 */
package unnamed

open class ObjectPool<T : Any>(maxSize: Int) {
    var size = 0
    val items: Array<Any?>

    constructor() : this(256)

    init {
        // A capacity of zero or less throws IllegalArgumentException from require.
        require(maxSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls<Any>(maxSize)
    }

    open fun acquire(): T? {
        if (size > 0) {
            val lastIndex = size - 1
            val item = items[lastIndex] as T
            items[lastIndex] = null
            --size
            return item
        }
        return null
    }

    open fun recycle(instance: T?) {
        if (size < items.size) {
            items[size] = instance
            ++size
        }
    }

    open fun release(instance: T): Boolean {
        check(!isInPool(instance)) { "Already in the pool!" }
        if (size < items.size) {
            items[size] = instance as Any
            ++size
            return true
        }
        return false
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                return true
            }
        }
        return false
    }
}
