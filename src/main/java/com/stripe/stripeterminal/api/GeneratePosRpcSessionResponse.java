package com.stripe.stripeterminal.api;

import com.google.gson.annotations.SerializedName;

/**
 * The relevant information parsed from the GeneratePosRpcSessionRequest response JSON.
 */
public final class GeneratePosRpcSessionResponse {
    /**
     * Filled from the response's sdk_rpc_session_token field. The getter returns it unchanged.
     */
    @SerializedName("sdk_rpc_session_token")
    private String rpcSessionToken;

    public final String getRpcSessionToken() {
        return rpcSessionToken;
    }
}
