package com.stripe.stripeterminal.dagger;

import android.util.Base64;

import com.stripe.stripeterminal.model.internal.Base64Encoder;

import unnamed.nq2;
import unnamed.tr2;

public final class EncoderModule$provideBase64Encoder$1 implements Base64Encoder {
    @Override
    public String encode(String payload) {
        nq2.f(payload, "payload");
        byte[] bytes = payload.getBytes(tr2.a);
        nq2.b(bytes, "(this as java.lang.String).getBytes(charset)");
        // Flag 2 is NO_WRAP, so the output has no line breaks. For example, the bytes 0x61 0x62
        // give "YWI=".
        String encodeToString = Base64.encodeToString(bytes, 2);
        nq2.b(encodeToString, "Base64.encodeToString(pa\u2026eArray(), Base64.NO_WRAP)");
        return encodeToString;
    }
}
