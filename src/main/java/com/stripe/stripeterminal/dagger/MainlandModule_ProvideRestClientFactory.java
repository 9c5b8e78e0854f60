/*
 * Dagger factory that assembles a RestClient by handing four dependencies to
 * MainlandModule.provideRestClient: an OkHttpClient, a base URL string, a
 * MainlandIdempotencyGenerator and a CustomRestInterceptor. Each get() resolves every provider at
 * that moment, so the client is built from whatever instances those providers return then. The
 * static provideRestClient method does the null check and can also be called directly with
 * instances already in hand.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.client.rest.MainlandIdempotencyGenerator;
import com.stripe.core.restclient.CustomRestInterceptor;
import com.stripe.core.restclient.RestClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainlandModule_ProvideRestClientFactory implements Factory<RestClient> {
  private final MainlandModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  // Supplies the base URL as a plain String; which String binding fills it is decided where the
  // factory is wired.
  private final Provider<String> baseUrlProvider;

  private final Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider;

  private final Provider<CustomRestInterceptor> customRestInterceptorProvider;

  public MainlandModule_ProvideRestClientFactory(MainlandModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider,
      Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider,
      Provider<CustomRestInterceptor> customRestInterceptorProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.idempotencyGeneratorProvider = idempotencyGeneratorProvider;
    this.customRestInterceptorProvider = customRestInterceptorProvider;
  }

  @Override
  public RestClient get() {
    // Providers are resolved left to right, HTTP client first, before the module is called, so a
    // failure in any of them stops the client from being built.
    return provideRestClient(module, httpClientProvider.get(), baseUrlProvider.get(), idempotencyGeneratorProvider.get(), customRestInterceptorProvider.get());
  }

  public static MainlandModule_ProvideRestClientFactory create(MainlandModule module,
      Provider<OkHttpClient> httpClientProvider, Provider<String> baseUrlProvider,
      Provider<MainlandIdempotencyGenerator> idempotencyGeneratorProvider,
      Provider<CustomRestInterceptor> customRestInterceptorProvider) {
    return new MainlandModule_ProvideRestClientFactory(module, httpClientProvider, baseUrlProvider, idempotencyGeneratorProvider, customRestInterceptorProvider);
  }

  public static RestClient provideRestClient(MainlandModule instance, OkHttpClient httpClient,
      String baseUrl, MainlandIdempotencyGenerator idempotencyGenerator,
      CustomRestInterceptor customRestInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideRestClient(httpClient, baseUrl, idempotencyGenerator, customRestInterceptor));
  }
}
