/*
 * Hands the injection graph the Context that an ApplicationInfoModule supplies. get() forwards to
 * the static provideApplicationContext, which calls the held module afresh on every request, and
 * create() only builds the factory.
 */
package com.stripe.stripeterminal.dagger;

import android.content.Context;

import java.util.Objects;

import unnamed.in2;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationInfoModule_ProvideApplicationContextFactory implements in2 {
    private final ApplicationInfoModule module;

    public ApplicationInfoModule_ProvideApplicationContextFactory(ApplicationInfoModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideApplicationContext(module);
    }

    public static ApplicationInfoModule_ProvideApplicationContextFactory create(
        ApplicationInfoModule module) {
        return new ApplicationInfoModule_ProvideApplicationContextFactory(module);
    }

    public static Context provideApplicationContext(ApplicationInfoModule instance) {
        // A null from the module becomes a NullPointerException with this message here, so callers
        // of get() never receive a null Context.
        return Objects.requireNonNull(instance.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
