package com.stripe.stripeterminal.rpc

import com.stripe.stripeterminal.log.Event
import com.stripe.stripeterminal.model.internal.ApplicationInformation
import unnamed.bx1

/**
 * Request class for sending reportEvent requests.
 * The request body is an object in the format:
 * {
 *     "proxy_events": [&lt;EVENT OBJECT 1&gt;, &lt;EVENT OBJECT 2&gt;, ...]
 * }
 */
internal class ReportEventRequest(
    appInfo: ApplicationInformation,
    rpcSequence: Long,
    sessionId: String?,
    val events: List<Event>
) : RpcRequest(BASE_URL, SERVICE, METHOD, sessionId, appInfo, rpcSequence) {
    companion object {
        private const val BASE_URL = "https://telemetry.example:443/protojsonservice"
        private const val SERVICE = "GatorService"
        private const val METHOD = "reportEvent"
    }

    /**
     * Builds a fresh content object from events on every call. An empty list gives an empty
     * proxy_events array.
     */
    override fun buildContent(): RpcContent {
        return RpcEventContent(events)
    }

    /**
     * An object that represent the inner content of the logging request
     */
    inner class RpcEventContent(
        events: List<Event>
    ) : RpcContent() {
        @bx1("proxy_events")
        var proxyEvents: Array<ProxyEvent> = events.map { event ->
            ProxyEvent(event)
        }.toTypedArray()
    }

    /**
     * An object that contains the proxy metadata and the event
     */
    inner class ProxyEvent(
        var event: Event
    ) {
        /**
         * An inner class, so every event carries the enclosing request's appInfo.deviceUuid. It is
         * null whenever that uuid is null.
         */
        @bx1("origin_id")
        val originId: String? = appInfo.deviceUuid

        @bx1("origin_role")
        val originRole: String = "terminal-android"
    }
}
