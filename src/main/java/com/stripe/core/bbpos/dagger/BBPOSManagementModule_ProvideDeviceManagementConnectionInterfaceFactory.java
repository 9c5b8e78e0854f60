/*
 * Derives a ReaderConnectionController from a ReaderManagementController through
 * BBPOSManagementModule.provideDeviceManagementConnectionInterface. The reader-info factory in
 * this package takes the same ReaderManagementController input, so both interfaces are produced
 * from a management controller. Its input is itself the output of the management controller
 * factory's binding, and it is requested on every get().
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.ReaderManagementController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideDeviceManagementConnectionInterfaceFactory implements Factory<ReaderConnectionController> {
  private final BBPOSManagementModule module;

  /**
   * Provider of the management controller that the connection interface is obtained from.
   */
  private final Provider<ReaderManagementController> readerManagementControllerProvider;

  public BBPOSManagementModule_ProvideDeviceManagementConnectionInterfaceFactory(
      BBPOSManagementModule module,
      Provider<ReaderManagementController> readerManagementControllerProvider) {
    this.module = module;
    this.readerManagementControllerProvider = readerManagementControllerProvider;
  }

  @Override
  public ReaderConnectionController get() {
    // The management controller is fetched first, then passed to the module; nothing is cached
    // between calls.
    return provideDeviceManagementConnectionInterface(module, readerManagementControllerProvider.get());
  }

  public static BBPOSManagementModule_ProvideDeviceManagementConnectionInterfaceFactory create(
      BBPOSManagementModule module,
      Provider<ReaderManagementController> readerManagementControllerProvider) {
    return new BBPOSManagementModule_ProvideDeviceManagementConnectionInterfaceFactory(module, readerManagementControllerProvider);
  }

  public static ReaderConnectionController provideDeviceManagementConnectionInterface(
      BBPOSManagementModule module, ReaderManagementController readerManagementController) {
    // A null module result throws NullPointerException instead of being injected as the connection
    // controller.
    return Preconditions.checkNotNullFromProvides(module.provideDeviceManagementConnectionInterface(readerManagementController));
  }
}
