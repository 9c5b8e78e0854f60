/*
 * A response that keeps the given call and content but forwards headers, status, version, timing
 * and coroutine context to origin.
 */
package unnamed

import io.ktor.client.call.HttpClientCall
import kotlin.coroutines.CoroutineContext

class WrappedHttpResponse(
    call: WrappedCall,
    content: ContentChannel,
    val origin: AbstractHttpResponse
) : AbstractHttpResponse() {

    /**
     * The context is read once at construction, while the other origin values are read on each
     * access.
     */
    override val coroutineContext: CoroutineContext = origin.coroutineContext

    override val headers: Headers
        get() = origin.headers

    override val call: HttpClientCall = call

    override val content: HttpContent = content

    override val requestTime: GMTDate
        get() = origin.requestTime

    override val responseTime: GMTDate
        get() = origin.responseTime

    override val status: HttpStatus
        get() = origin.status

    override val version: HttpVersion
        get() = origin.version
}
