/*
 * Creates UpdaterRpcClient objects around an AidlRpcClient; get resolves the stored provider and
 * passes the result to newInstance. In DaggerUpdaterClientComponent that provider is the
 * updater-specific one from UpdaterClientModule, and this factory is itself wrapped in
 * DoubleCheck.
 */
package com.stripe.stripeterminal.internal.updaterclient;

import com.stripe.core.aidlrpcclient.AidlRpcClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UpdaterRpcClient_Factory implements Factory<UpdaterRpcClient> {
  private final Provider<AidlRpcClient> updaterAidlRpcClientProvider;

  public UpdaterRpcClient_Factory(Provider<AidlRpcClient> updaterAidlRpcClientProvider) {
    this.updaterAidlRpcClientProvider = updaterAidlRpcClientProvider;
  }

  @Override
  public UpdaterRpcClient get() {
    // A direct call on this factory builds a new UpdaterRpcClient each time.
    return newInstance(updaterAidlRpcClientProvider.get());
  }

  public static UpdaterRpcClient_Factory create(
      Provider<AidlRpcClient> updaterAidlRpcClientProvider) {
    return new UpdaterRpcClient_Factory(updaterAidlRpcClientProvider);
  }

  public static UpdaterRpcClient newInstance(AidlRpcClient updaterAidlRpcClient) {
    return new UpdaterRpcClient(updaterAidlRpcClient);
  }
}
