/*
 * Lets the dependency-injection graph ask for the base API URL through get(). Each path, whether
 * get(), create() followed by get(), or the static provideApiUrl, calls the wrapped ApiUrlModule's
 * provideApiUrl and rejects a null result.
 */
package com.stripe.stripeterminal.dagger;

import java.util.Objects;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApiUrlModule_ProvideApiUrlFactory implements Factory {
    private final ApiUrlModule module;

    public ApiUrlModule_ProvideApiUrlFactory(ApiUrlModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return provideApiUrl(module);
    }

    public static ApiUrlModule_ProvideApiUrlFactory create(ApiUrlModule module) {
        return new ApiUrlModule_ProvideApiUrlFactory(module);
    }

    public static String provideApiUrl(ApiUrlModule instance) {
        return Objects.requireNonNull(instance.provideApiUrl(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
