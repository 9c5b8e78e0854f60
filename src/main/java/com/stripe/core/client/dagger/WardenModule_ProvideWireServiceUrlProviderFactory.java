/*
 * Supplies a CrpcClient.BaseUrlProvider built by WardenModule.provideWireServiceUrlProvider from
 * an EnvironmentProvider. get resolves the environment provider on each call and returns the
 * module's result after a null check. It returns the same type as the Armada and Gator URL
 * factories but calls the Warden module's own method.
 */
package com.stripe.core.client.dagger;

import com.stripe.core.crpcclient.CrpcClient;
import com.stripe.core.environment.EnvironmentProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class WardenModule_ProvideWireServiceUrlProviderFactory implements Factory<CrpcClient.BaseUrlProvider> {
  /**
   * This is resolved once per get, so each URL provider reflects the environment provider current
   * at that call.
   */
  private final Provider<EnvironmentProvider> environmentProvider;

  public WardenModule_ProvideWireServiceUrlProviderFactory(
      Provider<EnvironmentProvider> environmentProvider) {
    this.environmentProvider = environmentProvider;
  }

  @Override
  public CrpcClient.BaseUrlProvider get() {
    return provideWireServiceUrlProvider(environmentProvider.get());
  }

  public static WardenModule_ProvideWireServiceUrlProviderFactory create(
      Provider<EnvironmentProvider> environmentProvider) {
    return new WardenModule_ProvideWireServiceUrlProviderFactory(environmentProvider);
  }

  public static CrpcClient.BaseUrlProvider provideWireServiceUrlProvider(
      EnvironmentProvider environmentProvider) {
    // A null return from the module becomes a NullPointerException here, at injection time.
    return Preconditions.checkNotNullFromProvides(WardenModule.INSTANCE.provideWireServiceUrlProvider(environmentProvider));
  }
}
