/*
 * Turns UpdaterClientModule.provideUpdaterAidlServiceConnection into a Factory.
 * DaggerUpdaterClientComponent caches it with DoubleCheck and passes it to the factory that builds
 * the updater's AidlRpcClient, so that client gets the one shared connection.
 */
package com.stripe.stripeterminal.internal.updaterclient.dagger;

import com.stripe.core.aidlrpcclient.AidlServiceConnection;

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
public final class UpdaterClientModule_ProvideUpdaterAidlServiceConnectionFactory implements Factory<AidlServiceConnection> {
  private final UpdaterClientModule module;

  public UpdaterClientModule_ProvideUpdaterAidlServiceConnectionFactory(
      UpdaterClientModule module) {
    this.module = module;
  }

  @Override
  public AidlServiceConnection get() {
    return provideUpdaterAidlServiceConnection(module);
  }

  public static UpdaterClientModule_ProvideUpdaterAidlServiceConnectionFactory create(
      UpdaterClientModule module) {
    return new UpdaterClientModule_ProvideUpdaterAidlServiceConnectionFactory(module);
  }

  public static AidlServiceConnection provideUpdaterAidlServiceConnection(
      UpdaterClientModule instance) {
    // If the module returns a null connection, this throws a NullPointerException here instead of
    // letting null reach the AIDL client.
    return Preconditions.checkNotNullFromProvides(instance.provideUpdaterAidlServiceConnection());
  }
}
