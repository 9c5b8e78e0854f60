/*
 * Builds RpcService objects for dependency injection from two providers, one for the client and
 * one for the encoder. Each get call asks both providers for a value and constructs a new
 * RpcService. newInstance lets callers skip the providers and pass the values directly.
 */
package com.stripe.stripeterminal.rpc;

import com.stripe.stripeterminal.model.internal.Base64Encoder;

import unnamed.gg2;
import unnamed.in2;

public final class RpcService_Factory implements in2 {
    private final in2<gg2> clientProvider;
    private final in2<Base64Encoder> encoderProvider;

    public RpcService_Factory(in2<gg2> clientProvider, in2<Base64Encoder> encoderProvider) {
        this.clientProvider = clientProvider;
        this.encoderProvider = encoderProvider;
    }

    public static RpcService_Factory create(in2<gg2> clientProvider, in2<Base64Encoder> encoderProvider) {
        return new RpcService_Factory(clientProvider, encoderProvider);
    }

    public static RpcService newInstance(gg2 client, Base64Encoder base64Encoder) {
        return new RpcService(client, base64Encoder);
    }

    @Override
    public RpcService get() {
        return newInstance(this.clientProvider.get(), this.encoderProvider.get());
    }
}
