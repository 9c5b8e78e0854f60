/*
 * Exposes a BBPOSReaderConfigurationUpdateController as the general
 * ReaderConfigurationUpdateController type by routing it through
 * BBPOSManagementModule.provideConfigurationUpdateController. Code that depends on the interface
 * therefore receives whatever the module returns for the concrete BBPOS controller. The concrete
 * controller is requested lazily on each get(), and the module result is null-checked.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BBPOSReaderConfigurationUpdateController;
import com.stripe.core.hardware.updates.ReaderConfigurationUpdateController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideConfigurationUpdateControllerFactory implements Factory<ReaderConfigurationUpdateController> {
  private final BBPOSManagementModule module;

  /**
   * Provider of the concrete BBPOS configuration update controller; it is queried once per get(),
   * and not during construction.
   */
  private final Provider<BBPOSReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider;

  public BBPOSManagementModule_ProvideConfigurationUpdateControllerFactory(
      BBPOSManagementModule module,
      Provider<BBPOSReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
    this.module = module;
    this.bbposReaderConfigurationUpdateControllerProvider = bbposReaderConfigurationUpdateControllerProvider;
  }

  @Override
  public ReaderConfigurationUpdateController get() {
    // Every call re-queries the provider and re-runs the module method; this class holds no result
    // between calls.
    return provideConfigurationUpdateController(module, bbposReaderConfigurationUpdateControllerProvider.get());
  }

  public static BBPOSManagementModule_ProvideConfigurationUpdateControllerFactory create(
      BBPOSManagementModule module,
      Provider<BBPOSReaderConfigurationUpdateController> bbposReaderConfigurationUpdateControllerProvider) {
    return new BBPOSManagementModule_ProvideConfigurationUpdateControllerFactory(module, bbposReaderConfigurationUpdateControllerProvider);
  }

  public static ReaderConfigurationUpdateController provideConfigurationUpdateController(
      BBPOSManagementModule module,
      BBPOSReaderConfigurationUpdateController bbposReaderConfigurationUpdateController) {
    // A null module result throws NullPointerException here, so the interface binding is never
    // satisfied with null.
    return Preconditions.checkNotNullFromProvides(module.provideConfigurationUpdateController(bbposReaderConfigurationUpdateController));
  }
}
