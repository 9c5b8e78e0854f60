/*
 * Sends event and trace reports as RPC calls and turns each reply into an RpcResponse. Both public
 * methods pass their request to sendRequest. It encodes the request with the shared Base64Encoder
 * and runs it on the client. It then either decodes a reply whose p lies between 200 and 299, or
 * throws a TerminalException whose code names the stage that failed.
 */
package com.stripe.stripeterminal.rpc;

import com.stripe.stripeterminal.GsonProvider;
import com.stripe.stripeterminal.model.external.TerminalException;
import com.stripe.stripeterminal.model.internal.Base64Encoder;

import java.io.IOException;

import unnamed.gg2;
import unnamed.hw1;
import unnamed.ig2;
import unnamed.mg2;
import unnamed.nq2;
import unnamed.og2;
import unnamed.vw1;

public class RpcService {

    private final gg2 client;
    private final Base64Encoder encoder;

    /**
     * Failures are sorted by stage. An IOException during execution becomes REQUEST_TIMED_OUT. A
     * null s, or a p outside 200 to 299, becomes STRIPE_API_ERROR. A vw1 or IOException while
     * handling the reply becomes STRIPE_API_RESPONSE_DECODING_ERROR.
     */
    private final RpcResponse sendRequest(RpcRequest rpcRequest) {
        try {
            mg2 response;
            try {
                mg2 executed = ((ig2) this.client.c(rpcRequest.toRequest(this.encoder))).c();
                nq2.b(executed, "client.newCall(request.t\u2026quest(encoder)).execute()");
                response = executed;
            } catch (IOException e) {
                throw new TerminalException(TerminalException.TerminalErrorCode.REQUEST_TIMED_OUT, "RPC request timed out.", null, 4, null);
            }
            try {
                if (response.s == null) {
                    throw new TerminalException(TerminalException.TerminalErrorCode.STRIPE_API_ERROR, "Empty response received.", null, 4, null);
                }
                // The range is inclusive at both ends, so a p of 200 or 299 is decoded while 300
                // falls through to the failure path.
                if (200 <= response.p ? response.p <= 299 : false) {
                    hw1 gson = GsonProvider.INSTANCE.getInstance();
                    og2 body = response.s;
                    if (body != null) {
                        Object decoded = gson.d(body.h(), RpcResponse.class);
                        nq2.b(decoded, "GsonProvider.instance.fr\u2026 RpcResponse::class.java)");
                        return (RpcResponse) decoded;
                    }
                    nq2.l();
                    throw null;
                }
                // s is known to be non-null from the check above, and it is closed here because
                // this path never reads it.
                response.s.close();
                throw new TerminalException(TerminalException.TerminalErrorCode.STRIPE_API_ERROR, "RPC request failed", null, 4, null);
            } catch (vw1 e) {
                throw new TerminalException(TerminalException.TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR, "Failed to decode RPC response.", null, 4, null);
            } catch (IOException e) {
                throw new TerminalException(TerminalException.TerminalErrorCode.STRIPE_API_RESPONSE_DECODING_ERROR, "Failed to decode RPC response.", null, 4, null);
            }
        } catch (Throwable thrown) {
            // Every throwable, including the TerminalExceptions raised above, leaves unchanged, so
            // callers see those codes rather than a wrapper.
            throw rethrow(thrown);
        }
    }

    public RpcService(gg2 client, Base64Encoder base64Encoder) {
        nq2.f(client, "client");
        nq2.f(base64Encoder, "encoder");
        this.client = client;
        this.encoder = base64Encoder;
    }

    public final RpcResponse reportEvent(ReportEventRequest reportEventRequest) {
        nq2.f(reportEventRequest, "request");
        return sendRequest(reportEventRequest);
    }

    public RpcResponse reportTrace(ReportTraceRequest reportTraceRequest) {
        nq2.f(reportTraceRequest, "request");
        return sendRequest(reportTraceRequest);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
