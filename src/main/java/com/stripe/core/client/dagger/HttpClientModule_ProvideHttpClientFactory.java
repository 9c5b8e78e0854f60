/*
 * Supplies an OkHttpClient from HttpClientModule.provideHttpClient. The factory has no
 * dependencies and no fields, so one shared instance of it serves every request.
 */
package com.stripe.core.client.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@DaggerGenerated
public final class HttpClientModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    // This calls the module on every get, and the factory keeps no client between calls.
    return provideHttpClient();
  }

  public static HttpClientModule_ProvideHttpClientFactory create() {
    // Returns the one instance held by InstanceHolder, which the JVM creates on first access to
    // the holder class without explicit locking.
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideHttpClient() {
    return Preconditions.checkNotNullFromProvides(HttpClientModule.INSTANCE.provideHttpClient());
  }

  public static final class InstanceHolder {
    private static final HttpClientModule_ProvideHttpClientFactory INSTANCE = new HttpClientModule_ProvideHttpClientFactory();

    private InstanceHolder() {}
  }
}
