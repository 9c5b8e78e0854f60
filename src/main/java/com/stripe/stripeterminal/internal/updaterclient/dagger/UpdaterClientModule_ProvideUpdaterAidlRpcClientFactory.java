/*
 * Supplies the updater's AidlRpcClient by calling UpdaterClientModule.provideUpdaterAidlRpcClient
 * with three inputs: a Context, a cRPC request context provider and an AidlServiceConnection. Each
 * input comes from its own stored Provider and is resolved only when get runs, so building this
 * factory creates nothing. In DaggerUpdaterClientComponent this factory's result is cached, so
 * after the first successful call later requests reuse that client.
 */
package com.stripe.stripeterminal.internal.updaterclient.dagger;

import android.content.Context;

import com.stripe.core.aidlrpcclient.AidlRpcClient;
import com.stripe.core.aidlrpcclient.AidlServiceConnection;
import com.stripe.core.crpcclient.CrpcClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UpdaterClientModule_ProvideUpdaterAidlRpcClientFactory implements Factory<AidlRpcClient> {
  private final UpdaterClientModule module;

  private final Provider<Context> contextProvider;

  private final Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider;

  private final Provider<AidlServiceConnection> aidlServiceConnectionProvider;

  public UpdaterClientModule_ProvideUpdaterAidlRpcClientFactory(UpdaterClientModule module,
      Provider<Context> contextProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
      Provider<AidlServiceConnection> aidlServiceConnectionProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.crpcRequestContextProvider = crpcRequestContextProvider;
    this.aidlServiceConnectionProvider = aidlServiceConnectionProvider;
  }

  @Override
  public AidlRpcClient get() {
    // The arguments are resolved left to right: context, then the request context provider, then
    // the service connection. If any provider throws, the call stops before the module method is
    // reached.
    return provideUpdaterAidlRpcClient(module, contextProvider.get(), crpcRequestContextProvider.get(), aidlServiceConnectionProvider.get());
  }

  public static UpdaterClientModule_ProvideUpdaterAidlRpcClientFactory create(
      UpdaterClientModule module, Provider<Context> contextProvider,
      Provider<CrpcClient.CrpcRequestContextProvider> crpcRequestContextProvider,
      Provider<AidlServiceConnection> aidlServiceConnectionProvider) {
    return new UpdaterClientModule_ProvideUpdaterAidlRpcClientFactory(module, contextProvider, crpcRequestContextProvider, aidlServiceConnectionProvider);
  }

  public static AidlRpcClient provideUpdaterAidlRpcClient(UpdaterClientModule instance,
      Context context, CrpcClient.CrpcRequestContextProvider crpcContextProvider,
      AidlServiceConnection aidlServiceConnection) {
    // If the module returns null, this throws a NullPointerException instead of handing a missing
    // client to UpdaterRpcClient.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdaterAidlRpcClient(context, crpcContextProvider, aidlServiceConnection));
  }
}
