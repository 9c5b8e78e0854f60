/*
 * Supplies a BBPOSDeviceController by taking a BBPOSPaymentEmulator from its provider and passing
 * it to BBPOSEmulatorModule.provideBBPOSDeviceController, then rejecting a null result.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.bbpos.BBPOSDeviceController;
import com.stripe.core.bbpos.emulator.BBPOSPaymentEmulator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSEmulatorModule_ProvideBBPOSDeviceControllerFactory implements Factory<BBPOSDeviceController> {
  /**
   * Module instance whose provide method does the real construction; the factory only forwards to
   * it.
   */
  private final BBPOSEmulatorModule module;

  private final Provider<BBPOSPaymentEmulator> emulatorProvider;

  public BBPOSEmulatorModule_ProvideBBPOSDeviceControllerFactory(BBPOSEmulatorModule module,
      Provider<BBPOSPaymentEmulator> emulatorProvider) {
    this.module = module;
    this.emulatorProvider = emulatorProvider;
  }

  @Override
  public BBPOSDeviceController get() {
    // Each call asks the provider for an emulator and runs the module method again, so this
    // factory itself keeps no instance between calls.
    return provideBBPOSDeviceController(module, emulatorProvider.get());
  }

  public static BBPOSEmulatorModule_ProvideBBPOSDeviceControllerFactory create(BBPOSEmulatorModule module,
      Provider<BBPOSPaymentEmulator> emulatorProvider) {
    return new BBPOSEmulatorModule_ProvideBBPOSDeviceControllerFactory(module, emulatorProvider);
  }

  public static BBPOSDeviceController provideBBPOSDeviceController(BBPOSEmulatorModule module,
      BBPOSPaymentEmulator emulator) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null controller.
    return Preconditions.checkNotNullFromProvides(module.provideBBPOSDeviceController(emulator));
  }
}
