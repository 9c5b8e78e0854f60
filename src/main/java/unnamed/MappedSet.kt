/*
 * Presents a set of S as a set of T. Each element is converted with convert on the way in and with
 * convertTo on the way out. Nothing is stored here, and every call reads or writes delegate.
 * Lookups and removals find an element only when convert maps it to the stored value. Iteration
 * converts lazily through MappingIterator.
 */
package unnamed

class MappedSet<T, S>(
    val delegate: MutableSet<S>,
    val convertTo: (S) -> T,
    val convert: (T) -> S
) : MutableSet<T> {

    /**
     * size is the delegate's, so if convert maps two T values to one S, adding both raises size by
     * one.
     */
    override val size: Int get() = delegate.size

    /**
     * Converts a batch of T to S in iteration order, with the list sized up front.
     */
    fun toDelegateList(collection: Collection<T>): ArrayList<S> {
        val convertedArray = ArrayList<S>(collection.size)
        val items = collection.iterator()
        while (items.hasNext()) {
            convertedArray.add(convert(items.next()))
        }
        return convertedArray
    }

    fun fromDelegateList(collection: Collection<S>): ArrayList<T> {
        val convertedArray = ArrayList<T>(collection.size)
        val items = collection.iterator()
        while (items.hasNext()) {
            convertedArray.add(convertTo(items.next()))
        }
        return convertedArray
    }

    override fun add(element: T): Boolean = delegate.add(convert(element))
    override fun addAll(elements: Collection<T>): Boolean = delegate.addAll(toDelegateList(elements))
    override fun clear() = delegate.clear()
    override fun contains(element: T): Boolean = delegate.contains(convert(element))
    override fun containsAll(elements: Collection<T>): Boolean = delegate.containsAll(toDelegateList(elements))
    /**
     * Converts every delegate element and checks containment in both directions. For example,
     * delegate {1, 2} with convertTo as toString equals setOf("1", "2").
     */
    override fun equals(other: Any?): Boolean = other is Set<*> && (fromDelegateList(delegate).let { other.containsAll(it) && it.containsAll(other) })
    override fun hashCode(): Int = delegate.hashCode()
    override fun isEmpty(): Boolean = delegate.isEmpty()
    override fun iterator(): MutableIterator<T> = MappingIterator(this)
    override fun remove(element: T): Boolean = delegate.remove(convert(element))
    override fun removeAll(elements: Collection<T>): Boolean = delegate.removeAll(toDelegateList(elements))
    override fun retainAll(elements: Collection<T>): Boolean = delegate.retainAll(toDelegateList(elements))
    override fun toString(): String = fromDelegateList(delegate).toString()
}
