/*
 * Supplies a logger for the HTTP timeout plugin and builds socket-timeout exceptions whose message
 * names the request URL and its socket timeout.
 */
package unnamed

import io.ktor.client.network.sockets.SocketTimeoutException

public abstract class HttpTimeoutSupport {
    public companion object {
        @JvmField
        public val LOGGER: PluginLogger = PluginLoggerFactory.getLogger("io.ktor.client.plugins.HttpTimeout")

        @JvmStatic
        public fun createSocketTimeoutException(request: RequestData, cause: Throwable?): SocketTimeoutException {
            val builder = StringBuilder("Socket timeout has expired [url=").append(request.url)
                .append(", socket_timeout=")
            val capability = request.timeoutCapability() as TimeoutCapability?
            val socketTimeout: Any = capability?.socketTimeoutMillis ?: "unknown"
            val message = builder.append(socketTimeout).append("] ms").toString()
            return SocketTimeoutException(message, cause)
        }
    }
}
