/*
 * Keeps the flags as given and copies the allowed-violation entries into an insertion-ordered map,
 * so later changes to the caller's map are not seen. EMPTY has no flags and no entries.
 */
package unnamed

class ViolationConfig(
    val flags: Set<*>,
    allowedViolations: Map<String, Set<*>>,
) {
    val allowedViolations = LinkedHashMap<String, Set<*>>().apply {
        allowedViolations.forEach { entry ->
            put(entry.key, entry.value)
        }
    }

    companion object {
        @JvmField
        val EMPTY = ViolationConfig(emptySet<Any>(), emptyMap<String, Set<*>>())
    }
}
