/*
 * Returns a new UTF-8, single-line Base64 encoder object on every call.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.model.internal.Base64Encoder;

public final class EncoderModule {

    public final Base64Encoder provideBase64Encoder() {
        return new EncoderModule$provideBase64Encoder$1();
    }
}
