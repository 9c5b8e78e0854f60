/*
 * Assembles a CrpcClient for Dagger from five injected inputs: an OkHttpClient, a base-URL
 * provider, a request-context provider and two CustomCrpcInterceptor instances. get resolves each
 * provider once per call and forwards the values to ArmadaModule.provideCrpcClient, which does the
 * actual construction. The result is checked for null before it is returned, and the factory
 * caches nothing between calls.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.crpcclient.CustomCrpcInterceptor;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class ArmadaModule_ProvideCrpcClientFactory implements Factory<CrpcClient> {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider;

  private final Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider;

  /**
   * This field and the trace-logging field share the type CustomCrpcInterceptor, so nothing but
   * argument position tells them apart. Swapping the two constructor or create arguments would
   * compile and silently exchange the interceptors.
   */
  private final Provider<CustomCrpcInterceptor> reportHealthLoggerProvider;

  private final Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider;

  public ArmadaModule_ProvideCrpcClientFactory(Provider<OkHttpClient> httpClientProvider,
      Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
      Provider<CustomCrpcInterceptor> reportHealthLoggerProvider,
      Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider) {
    this.httpClientProvider = httpClientProvider;
    this.serviceUrlProvider = serviceUrlProvider;
    this.crpcRequestContextProvider = crpcRequestContextProvider;
    this.reportHealthLoggerProvider = reportHealthLoggerProvider;
    this.traceLoggingInterceptorProvider = traceLoggingInterceptorProvider;
  }

  @Override
  public CrpcClient get() {
    // The five providers are resolved left to right on every call. If a provider creates new
    // objects, each client gets fresh inputs rather than shared ones.
    return provideCrpcClient(httpClientProvider.get(), serviceUrlProvider.get(), crpcRequestContextProvider.get(), reportHealthLoggerProvider.get(), traceLoggingInterceptorProvider.get());
  }

  public static ArmadaModule_ProvideCrpcClientFactory create(
      Provider<OkHttpClient> httpClientProvider, Provider<CrpcClient.BaseUrlProvider> serviceUrlProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
      Provider<CustomCrpcInterceptor> reportHealthLoggerProvider,
      Provider<CustomCrpcInterceptor> traceLoggingInterceptorProvider) {
    // This only stores the providers; none of them is called until get runs.
    return new ArmadaModule_ProvideCrpcClientFactory(httpClientProvider, serviceUrlProvider, crpcRequestContextProvider, reportHealthLoggerProvider, traceLoggingInterceptorProvider);
  }

  public static CrpcClient provideCrpcClient(OkHttpClient httpClient,
      CrpcClient.BaseUrlProvider serviceUrlProvider, CrpcClient.CrpcRequestContextProvider crpcRequestContextProvider,
      CustomCrpcInterceptor reportHealthLogger, CustomCrpcInterceptor traceLoggingInterceptor) {
    // If the module method returns null, a NullPointerException is thrown here instead of a null
    // binding reaching consumers.
    return Preconditions.checkNotNullFromProvides(ArmadaModule.INSTANCE.provideCrpcClient(httpClient, serviceUrlProvider, crpcRequestContextProvider, reportHealthLogger, traceLoggingInterceptor));
  }
}
