/*
 * A concrete TypedEvent that only holds the given type string.
 */
package unnamed

class TypedEventImpl(val type: String) : TypedEvent()
