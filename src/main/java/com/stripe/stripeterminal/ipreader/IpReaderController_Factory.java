/*
 * Supplies IpReaderController instances from two dependency providers. create only wraps the
 * providers in a factory. get pulls an ApiClient and an ApiRequestFactory from them and hands both
 * to newInstance. newInstance builds a controller directly when the dependencies are already at
 * hand.
 */
package com.stripe.stripeterminal.ipreader;

import com.stripe.stripeterminal.api.ApiClient;
import com.stripe.stripeterminal.api.ApiRequestFactory;

import unnamed.Provider;

public final class IpReaderController_Factory implements Provider {
    private final Provider<ApiClient> apiClientProvider;
    private final Provider<ApiRequestFactory> apiRequestFactoryProvider;

    public IpReaderController_Factory(Provider<ApiClient> apiClientProvider, Provider<ApiRequestFactory> apiRequestFactoryProvider) {
        this.apiClientProvider = apiClientProvider;
        this.apiRequestFactoryProvider = apiRequestFactoryProvider;
    }

    public static IpReaderController_Factory create(Provider<ApiClient> apiClientProvider, Provider<ApiRequestFactory> apiRequestFactoryProvider) {
        return new IpReaderController_Factory(apiClientProvider, apiRequestFactoryProvider);
    }

    public static IpReaderController newInstance(ApiClient apiClient, ApiRequestFactory apiRequestFactory) {
        return new IpReaderController(apiClient, apiRequestFactory);
    }

    /**
     * Builds a new controller on every call. Whether the client and request factory are shared
     * between controllers depends on what the providers return.
     */
    @Override
    public IpReaderController get() {
        return newInstance(this.apiClientProvider.get(), this.apiRequestFactoryProvider.get());
    }
}
