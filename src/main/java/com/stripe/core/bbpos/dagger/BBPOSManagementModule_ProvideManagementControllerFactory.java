/*
 * Binds a BBPOSReaderManagementController to the general ReaderManagementController type via
 * BBPOSManagementModule.provideManagementController. That ReaderManagementController is the input
 * taken by the connection-interface and reader-info factories in this package, so all three depend
 * on what this factory returns. The concrete controller is fetched on each get(), and the result
 * is null-checked.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BBPOSReaderManagementController;
import com.stripe.core.hardware.ReaderManagementController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideManagementControllerFactory implements Factory<ReaderManagementController> {
  private final BBPOSManagementModule module;

  /**
   * Provider of the concrete BBPOS management controller; it is queried lazily, once per get().
   */
  private final Provider<BBPOSReaderManagementController> bbposReaderManagementControllerProvider;

  public BBPOSManagementModule_ProvideManagementControllerFactory(BBPOSManagementModule module,
      Provider<BBPOSReaderManagementController> bbposReaderManagementControllerProvider) {
    this.module = module;
    this.bbposReaderManagementControllerProvider = bbposReaderManagementControllerProvider;
  }

  @Override
  public ReaderManagementController get() {
    // No caching happens here: each call asks the provider again and calls the module again.
    return provideManagementController(module, bbposReaderManagementControllerProvider.get());
  }

  public static BBPOSManagementModule_ProvideManagementControllerFactory create(
      BBPOSManagementModule module,
      Provider<BBPOSReaderManagementController> bbposReaderManagementControllerProvider) {
    return new BBPOSManagementModule_ProvideManagementControllerFactory(module, bbposReaderManagementControllerProvider);
  }

  public static ReaderManagementController provideManagementController(
      BBPOSManagementModule module,
      BBPOSReaderManagementController bbposReaderManagementController) {
    // A null module result throws NullPointerException before any dependent factory can receive
    // it.
    return Preconditions.checkNotNullFromProvides(module.provideManagementController(bbposReaderManagementController));
  }
}
