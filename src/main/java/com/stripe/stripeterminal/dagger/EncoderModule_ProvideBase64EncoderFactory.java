/*
 * Lets the injection graph obtain a Base64Encoder from an EncoderModule. get() and the static
 * provideBase64Encoder both call the module, which creates a new encoder each time.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.model.internal.Base64Encoder;

import java.util.Objects;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EncoderModule_ProvideBase64EncoderFactory implements Factory {
    private final EncoderModule module;

    public EncoderModule_ProvideBase64EncoderFactory(EncoderModule module) {
        this.module = module;
    }

    @Override
    public Base64Encoder get() {
        return provideBase64Encoder(module);
    }

    public static EncoderModule_ProvideBase64EncoderFactory create(EncoderModule module) {
        return new EncoderModule_ProvideBase64EncoderFactory(module);
    }

    public static Base64Encoder provideBase64Encoder(EncoderModule instance) {
        // A null from the module would become a NullPointerException with this message.
        return Objects.requireNonNull(instance.provideBase64Encoder(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
