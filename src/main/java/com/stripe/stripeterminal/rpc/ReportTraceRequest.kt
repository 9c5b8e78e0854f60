package com.stripe.stripeterminal.rpc

import com.stripe.stripeterminal.log.Trace
import com.stripe.stripeterminal.model.internal.ApplicationInformation
import unnamed.bx1

/**
 * Request class for sending reportTrace requests.
 * The request body is an object in the format:
 * {
 *     "proxy_traces": [&lt;TRACE OBJECT 1&gt;, &lt;TRACE OBJECT 2&gt;, ...]
 * }
 */
internal class ReportTraceRequest(
    appInfo: ApplicationInformation,
    rpcSequence: Long,
    sessionId: String?,
    val traces: List<Trace>
) : RpcRequest(BASE_URL, SERVICE, METHOD, sessionId, appInfo, rpcSequence) {
    companion object {
        private const val BASE_URL = "https://telemetry.example:443/protojsonservice"
        private const val SERVICE = "GatorService"
        private const val METHOD = "reportTrace"
    }

    /**
     * Each call wraps the current traces list anew. No traces means an empty proxy_traces array.
     */
    override fun buildContent(): RpcContent {
        return RpcTraceContent(traces)
    }

    /**
     * An object that represent the inner content of the logging request
     */
    inner class RpcTraceContent(
        traces: List<Trace>
    ) : RpcContent() {
        @bx1("proxy_traces")
        var proxyTraces: Array<ProxyTrace> = traces.map { trace ->
            ProxyTrace(trace)
        }.toTypedArray()
    }

    /**
     * An object that contains the proxy metadata and the base of the trace
     */
    inner class ProxyTrace(
        var trace: Trace
    ) {
        /**
         * Read from the outer request's appInfo when the trace is wrapped. As a var, it can later
         * be changed for one trace without touching the others.
         */
        @bx1("origin_id")
        var originId: String? = appInfo.deviceUuid

        @bx1("origin_role")
        val originRole: String = "terminal-android"
    }
}
