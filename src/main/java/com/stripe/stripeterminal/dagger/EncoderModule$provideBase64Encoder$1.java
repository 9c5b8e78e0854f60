/*
 * Encodes a string as standard Base64 of its UTF-8 bytes on a single line.
 */
package com.stripe.stripeterminal.dagger;

import android.util.Base64;

import com.stripe.stripeterminal.model.internal.Base64Encoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class EncoderModule$provideBase64Encoder$1 implements Base64Encoder {
    @Override
    public String encode(String payload) {
        Intrinsics.checkNotNullParameter(payload, "payload");
        byte[] bytes = payload.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "(this as java.lang.String).getBytes(charset)");
        // Flag 2 is Base64.NO_WRAP, so no line breaks are added. For example, "hi" becomes "aGk="
        // with no trailing newline.
        String encodeToString = Base64.encodeToString(bytes, 2);
        Intrinsics.checkNotNullExpressionValue(encodeToString, "Base64.encodeToString(pa\u2026eArray(), Base64.NO_WRAP)");
        return encodeToString;
    }
}
