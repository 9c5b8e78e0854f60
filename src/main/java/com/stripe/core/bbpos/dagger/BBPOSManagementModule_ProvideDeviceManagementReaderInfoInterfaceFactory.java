/*
 * Derives a ReaderInfoController from a ReaderManagementController through
 * BBPOSManagementModule.provideDeviceManagementReaderInfoInterface. It mirrors the
 * connection-interface factory, which takes the same input type, so reader info and connection
 * handling both come from a management controller. The input is resolved on every get(), and the
 * result is null-checked.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.hardware.ReaderInfoController;
import com.stripe.core.hardware.ReaderManagementController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideDeviceManagementReaderInfoInterfaceFactory implements Factory<ReaderInfoController> {
  private final BBPOSManagementModule module;

  /**
   * Provider of the management controller that reader information is obtained from; it is queried
   * once per get().
   */
  private final Provider<ReaderManagementController> readerManagementControllerProvider;

  public BBPOSManagementModule_ProvideDeviceManagementReaderInfoInterfaceFactory(
      BBPOSManagementModule module,
      Provider<ReaderManagementController> readerManagementControllerProvider) {
    this.module = module;
    this.readerManagementControllerProvider = readerManagementControllerProvider;
  }

  @Override
  public ReaderInfoController get() {
    // Each call re-queries the provider and re-runs the module method.
    return provideDeviceManagementReaderInfoInterface(module, readerManagementControllerProvider.get());
  }

  public static BBPOSManagementModule_ProvideDeviceManagementReaderInfoInterfaceFactory create(
      BBPOSManagementModule module,
      Provider<ReaderManagementController> readerManagementControllerProvider) {
    return new BBPOSManagementModule_ProvideDeviceManagementReaderInfoInterfaceFactory(module, readerManagementControllerProvider);
  }

  public static ReaderInfoController provideDeviceManagementReaderInfoInterface(
      BBPOSManagementModule module, ReaderManagementController readerManagementController) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideDeviceManagementReaderInfoInterface(readerManagementController));
  }
}
