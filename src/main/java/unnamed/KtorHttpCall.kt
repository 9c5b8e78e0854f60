package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * Request of an [io.ktor.client.call.HttpClientCall], taken from its [HttpRequestData].
 */
public class KtorHttpCall(public val call: io.ktor.client.call.HttpClientCall, data: HttpRequestData) : HttpRequest {
    /**
     * Request method.
     */
    override val method: HttpMethod = data.method

    /**
     * Request [io.ktor.http.Url].
     */
    override val url: io.ktor.http.Url = data.url

    /**
     * Request headers.
     */
    override val headers: Headers = data.headers

    /**
     * Request attributes associated with this call.
     */
    override val attributes: Attributes = data.attributes

    /**
     * Read from the call on every access, unlike the other properties, which are copied once from
     * data.
     */
    override val coroutineContext: CoroutineContext
        get() = call.coroutineContext
}
