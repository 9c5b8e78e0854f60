/*
 * Exposes UpdaterClientModule.provideCrpcRequestContextProvider as a Factory. The component uses
 * it without a DoubleCheck wrapper, so each get invokes the module method again.
 */
package com.stripe.stripeterminal.internal.updaterclient.dagger;

import com.stripe.core.crpcclient.CrpcClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UpdaterClientModule_ProvideCrpcRequestContextProviderFactory implements Factory<CrpcClient.CrpcRequestContextProvider> {
  private final UpdaterClientModule module;

  public UpdaterClientModule_ProvideCrpcRequestContextProviderFactory(UpdaterClientModule module) {
    this.module = module;
  }

  @Override
  public CrpcClient.CrpcRequestContextProvider get() {
    // The value feeds the AidlRpcClient factory, which DaggerUpdaterClientComponent caches, so in
    // that graph this method is reached again only if building the client has not yet succeeded.
    return provideCrpcRequestContextProvider(module);
  }

  public static UpdaterClientModule_ProvideCrpcRequestContextProviderFactory create(
      UpdaterClientModule module) {
    return new UpdaterClientModule_ProvideCrpcRequestContextProviderFactory(module);
  }

  public static CrpcClient.CrpcRequestContextProvider provideCrpcRequestContextProvider(
      UpdaterClientModule instance) {
    // If the module returns null, this throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideCrpcRequestContextProvider());
  }
}
