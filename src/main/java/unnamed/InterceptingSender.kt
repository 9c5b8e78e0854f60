/*
 * Each send hands the request and the next sender to the interceptor, which returns the result.
 */
package unnamed

class InterceptingSender(
        val interceptor: suspend (RequestSender, io.ktor.client.request.a) -> Any?,
        val nextSender: RequestSender
) : RequestSender {
    override suspend fun send(request: io.ktor.client.request.a): Any? {
        return interceptor(nextSender, request)
    }
}
