/*
 * Represents the outcome of a cRPC call as one of three results, a decoded message, an RPC-level
 * error or an application-level error, each carrying the round-trip duration. toCrpcResponse turns
 * an OkHttp response into one of these. It decodes the RpcResponse envelope, checks that its
 * request ID matches, then checks the RPC and application error codes in that order, and only then
 * decodes the inner content with the caller's adapter. Each result can render itself for logging,
 * and success output goes through the redaction extensions.
 */
package com.stripe.core.crpcclient

import android.util.Log
import com.squareup.moshi.Moshi
import com.squareup.wire.Message
import com.squareup.wire.ProtoAdapter
import com.squareup.wire.WireJsonAdapterFactory
import com.stripe.core.redaction.Extensions
import com.stripe.proto.net.rpc.base.ApplicationEC
import com.stripe.proto.net.rpc.base.RpcEC
import com.stripe.proto.net.rpc.base.RpcResponse
import java.io.IOException
import okhttp3.Response

/**
 * A response to a cRPC request.
 */
sealed class CrpcResponse<M : Message<M, *>>(val durationMillis: Long?) {
    abstract fun toLogString(): String

    /** The response was successfully handled by the cRPC service. */
    class Success<M : Message<M, *>>(
        val response: M,
        durationMillis: Long? = null
    ) : CrpcResponse<M>(durationMillis) {
        override fun toLogString(): String = "response=${with(Extensions) { response.toLogJson(moshi) }}"
    }

    class RpcError<M : Message<M, *>>(
        val code: RpcEC,
        val message: String = "",
        durationMillis: Long? = null
    ) : CrpcResponse<M>(durationMillis) {

        /**
         * Classifies by code alone: invalid, bad-request and generic RPC errors are final, and
         * every other code counts as retryable, including RPC_OK. The when has no else branch, so
         * a new RpcEC value must be placed in one group before this compiles.
         */
        fun isRetryable(): Boolean {
            return when (code) {
                RpcEC.RPC_EC_INVALID,
                RpcEC.BAD_REQUEST,
                RpcEC.RPC_ERROR -> false
                RpcEC.TIMEOUT,
                RpcEC.RPC_OK,
                RpcEC.SERVER_BUSY,
                RpcEC.RETRY,
                RpcEC.BAD_RESPONSE,
                RpcEC.SERVER_UNREACHABLE,
                RpcEC.SERVER_UNRESOLVABLE,
                RpcEC.NETWORK_UNAVAILABLE -> true
            }
        }

        override fun toLogString(): String {
            return "code=$code message=$message"
        }
    }

    /**
     * Application specific error, that wasn't an RPC failure.
     */
    class ApplicationError<M : Message<M, *>>(
        val code: ApplicationEC,
        val message: String = "",
        durationMillis: Long? = null
    ) : CrpcResponse<M>(durationMillis) {
        override fun toLogString(): String {
            return "code=$code message=$message"
        }
    }

    companion object {
        private const val TAG = "CrpcResponse"

        /**
         * Shared by every Success.toLogString call; the Wire adapter factory lets Moshi write
         * proto messages as JSON.
         */
        private val moshi = Moshi.Builder().add(WireJsonAdapterFactory()).build()

        /**
         * Converts an Okhttp Response into a cRPC response.
         */
        fun <M : Message<M, *>> Response.toCrpcResponse(
            requestId: Long,
            protoAdapter: ProtoAdapter<M>
        ): CrpcResponse<M> {
            // Taken from OkHttp's send and receive timestamps, so a request sent at 1000 and
            // received at 1250 gives 250, which is attached to every result, errors included.
            val durationMillis = receivedResponseAtMillis - sentRequestAtMillis

            // A missing body is reported as SERVER_UNREACHABLE without any parsing.
            val rpcResponseBody = body ?: return CrpcResponse.RpcError(
                code = RpcEC.SERVER_UNREACHABLE,
                durationMillis = durationMillis
            )

            try {
                // Start with parsing the top level cRPC error handling protobuf.
                val proto = RpcResponse.ADAPTER.decode(rpcResponseBody.bytes())

                // A different ID means the envelope answers another request, so none of its
                // contents are used.
                if (requestId != proto.request_id) {
                    Log.e(TAG, "Request ID from cRPC request does not match response ID")
                    return RpcError(
                        RpcEC.BAD_RESPONSE,
                        message = "Request ID from cRPC request does not match response ID",
                        durationMillis = durationMillis
                    )
                }

                // The RPC code is checked before the application code, so when both are set the
                // RPC error wins; the envelope's error text is passed along either way.
                if (proto.rpc_error_code != RpcEC.RPC_OK) {
                    Log.e(TAG, "RPC error in cRPC response  ${proto.rpc_error_code}")
                    return RpcError(proto.rpc_error_code, proto.error, durationMillis = durationMillis)
                }

                if (proto.app_error_code != ApplicationEC.OK) {
                    Log.e(TAG, "Application error in cRPC response  ${proto.app_error_code}")
                    // The RPC succeeded but failed at an Application level.
                    return ApplicationError(proto.app_error_code, proto.error, durationMillis = durationMillis)
                }

                // Content is decoded only once both codes are OK, and a decode failure here raises
                // IOException and is caught below like an envelope failure.
                return Success(protoAdapter.decode(proto.content.toByteArray()), durationMillis = durationMillis)
            } catch (e: IOException) {
                Log.w(TAG, "Failed to parse cRPC response", e)
                return RpcError(
                    RpcEC.BAD_RESPONSE,
                    message = "Unable to parse response",
                    durationMillis = durationMillis
                )
            }
        }
    }
}
