/*
 * Holds the decoded reply of an RPC call: a content string, an error string, a request id, and two
 * status codes, one for the application and one for the RPC layer. Fields are filled by name, and
 * the three snake_case keys are mapped through SerializedName. Only the two codes are read back
 * through getters.
 */
package com.stripe.stripeterminal.rpc;

import com.google.gson.annotations.SerializedName;

public final class RpcResponse {

    private String content;

    private String error;

    /**
     * Reads the JSON key request_id. If the key is absent, the field is left null.
     */
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("app_error_code")
    private AppErrorCode appErrorCode;

    @SerializedName("rpc_error_code")
    private RpcErrorCode rpcErrorCode;

    public final AppErrorCode getAppErrorCode() {
        return this.appErrorCode;
    }

    public final RpcErrorCode getRpcErrorCode() {
        return this.rpcErrorCode;
    }

    public enum AppErrorCode {
        UNKNOWN_APPLICATION_ERROR,
        OK,
        LOCK_RESOURCES_EXCEPTION,
        INVALID_LOAD_ID,
        ILLEGAL_STATE,
        AUTHENTICATION_FAILURE,
        INVALID_SESSION_TOKEN,
        SHORT_LIVED_SESSION,
        UNAUTHORIZED,
        INVALID_REQUEST,
        INVALID_RESPONSE,
        ILLEGAL_VERSION,
        SERVER_ERROR,
        HEALTH_FAILURE,
        UNREACHABLE_ENDPOINT,
        INVALID_CONFIG,
        PERSISTER_FAILURE,
        MONGO_SOCKET_FAILURE,
        MERGE_ACCOUNT_FAILURE,
        INTERRUPTED;
    }

    public enum RpcErrorCode {
        UNKNOWN_RPC_ERROR,
        RPC_OK,
        RPC_ERROR,
        NETWORK_UNAVAILABLE,
        SERVER_UNRESOLVABLE,
        SERVER_UNREACHABLE,
        BAD_REQUEST,
        BAD_RESPONSE,
        TIMEOUT,
        RETRY,
        SERVER_BUSY;
    }
}
