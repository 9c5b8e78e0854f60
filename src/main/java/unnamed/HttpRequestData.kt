package unnamed

import kotlinx.coroutines.Job

/**
 * Data of a request call.
 *
 * @property url request url
 * @property method request method
 * @property headers headers used to make the request call
 * @property body request content
 * @property executionContext [Job] that controls the request/response execution
 * @property attributes extra attributes
 */
class HttpRequestData(
    val url: io.ktor.http.e,
    val method: RequestMethod,
    headers: HeaderMapImpl,
    val body: OutgoingBody,
    val executionContext: Job,
    attributes: ConcurrentAttributeStore
) {
    val headers: HeaderMap = headers

    val attributes: AttributeStore = attributes

    /**
     * Keys of the capability map; empty when no map is stored.
     */
    val attributeKeys: Set<*> =
        (attributes.getOrNull(EngineCapabilityKeys.capabilitiesKey) as Map<*, *>?)?.keys ?: emptySet<Any?>()

    /**
     * Returns null when no capability map is stored or the default capability is absent.
     */
    fun getCapabilityOrNull(): Any? {
        val key = ClientCapabilities.defaultCapability
        // The concrete store type is needed here because the property is declared with the
        // interface type.
        val map = (attributes as ConcurrentAttributeStore).getOrNull(EngineCapabilityKeys.capabilitiesKey) as Map<*, *>?
        return map?.get(key)
    }

    override fun toString(): String = "HttpRequestData(url=$url, method=$method)"
}
