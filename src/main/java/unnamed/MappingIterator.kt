/*
 * Walks the owner's delegate, converting each element with convertTo. remove deletes the current
 * element from the delegate itself.
 */
package unnamed

class MappingIterator<T, S>(
    val owner: MappedSet<T, S>
) : MutableIterator<T> {
    val delegate: MutableIterator<S> = owner.delegate.iterator()

    override fun hasNext(): Boolean = delegate.hasNext()

    override fun next(): T = owner.convertTo(delegate.next())

    override fun remove() = delegate.remove()
}
