/*
 * A concrete VersionedEvent that only holds the given version string.
 */
package unnamed

class VersionedEventImpl(val version: String) : VersionedEvent()
