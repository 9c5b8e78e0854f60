/*
 * Builds AidlUpdaterController objects from an UpdaterRpcClient and an Android PackageManager.
 * DaggerUpdaterClientComponent wraps this factory in DoubleCheck, so within that component the
 * controller is created once and then shared.
 */
package com.stripe.stripeterminal.internal.updaterclient;

import android.content.pm.PackageManager;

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
public final class AidlUpdaterController_Factory implements Factory<AidlUpdaterController> {
  private final Provider<UpdaterRpcClient> updaterRpcClientProvider;

  private final Provider<PackageManager> packageManagerProvider;

  // The providers are kept unresolved, so neither dependency is built until get runs.
  public AidlUpdaterController_Factory(Provider<UpdaterRpcClient> updaterRpcClientProvider,
      Provider<PackageManager> packageManagerProvider) {
    this.updaterRpcClientProvider = updaterRpcClientProvider;
    this.packageManagerProvider = packageManagerProvider;
  }

  @Override
  public AidlUpdaterController get() {
    // The RPC client is resolved before the package manager. In DaggerUpdaterClientComponent both
    // providers are also wrapped in DoubleCheck, so repeated calls reuse the same two
    // dependencies.
    return newInstance(updaterRpcClientProvider.get(), packageManagerProvider.get());
  }

  public static AidlUpdaterController_Factory create(
      Provider<UpdaterRpcClient> updaterRpcClientProvider,
      Provider<PackageManager> packageManagerProvider) {
    return new AidlUpdaterController_Factory(updaterRpcClientProvider, packageManagerProvider);
  }

  public static AidlUpdaterController newInstance(UpdaterRpcClient updaterRpcClient,
      PackageManager packageManager) {
    return new AidlUpdaterController(updaterRpcClient, packageManager);
  }
}
