/*
 * Exposes a BBPOSReaderUpdateController as the general ReaderUpdateController type by passing it
 * through BBPOSManagementModule.provideUpdateController. The concrete controller is requested from
 * its provider on each get(), and the module's result is null-checked before it is handed out.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BBPOSReaderUpdateController;
import com.stripe.core.hardware.updates.ReaderUpdateController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideUpdateControllerFactory implements Factory<ReaderUpdateController> {
  private final BBPOSManagementModule module;

  /**
   * Provider of the concrete BBPOS update controller; constructing this factory does not query it.
   */
  private final Provider<BBPOSReaderUpdateController> bbposReaderUpdateControllerProvider;

  public BBPOSManagementModule_ProvideUpdateControllerFactory(BBPOSManagementModule module,
      Provider<BBPOSReaderUpdateController> bbposReaderUpdateControllerProvider) {
    this.module = module;
    this.bbposReaderUpdateControllerProvider = bbposReaderUpdateControllerProvider;
  }

  @Override
  public ReaderUpdateController get() {
    // Each call re-queries the provider and re-runs the module method, keeping nothing between
    // calls.
    return provideUpdateController(module, bbposReaderUpdateControllerProvider.get());
  }

  public static BBPOSManagementModule_ProvideUpdateControllerFactory create(
      BBPOSManagementModule module,
      Provider<BBPOSReaderUpdateController> bbposReaderUpdateControllerProvider) {
    return new BBPOSManagementModule_ProvideUpdateControllerFactory(module, bbposReaderUpdateControllerProvider);
  }

  public static ReaderUpdateController provideUpdateController(BBPOSManagementModule module,
      BBPOSReaderUpdateController bbposReaderUpdateController) {
    // A null module result throws NullPointerException instead of being bound as the update
    // controller.
    return Preconditions.checkNotNullFromProvides(module.provideUpdateController(bbposReaderUpdateController));
  }
}
