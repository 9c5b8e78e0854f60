/*
 * Builds a BBPOSPaymentEmulator for Dagger. get asks the injected provider for a listener on every
 * call and passes it to newInstance, which calls the constructor. Every get therefore yields a new
 * emulator bound to whatever listener the provider returns at that moment.
 */
package com.stripe.core.bbpos.emulator;

import com.stripe.bbpos.bbdevice.BBDeviceController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSPaymentEmulator_Factory implements Factory<BBPOSPaymentEmulator> {
  /**
   * This is read once per get call, and the factory itself keeps no listener between calls.
   */
  private final Provider<BBDeviceController.BBDeviceControllerListener> listenerProvider;

  public BBPOSPaymentEmulator_Factory(
      Provider<BBDeviceController.BBDeviceControllerListener> listenerProvider) {
    this.listenerProvider = listenerProvider;
  }

  @Override
  public BBPOSPaymentEmulator get() {
    return newInstance(listenerProvider.get());
  }

  public static BBPOSPaymentEmulator_Factory create(
      Provider<BBDeviceController.BBDeviceControllerListener> listenerProvider) {
    return new BBPOSPaymentEmulator_Factory(listenerProvider);
  }

  /**
   * This is a static entry point, so a caller that already holds a listener can build an emulator
   * without going through a provider.
   */
  public static BBPOSPaymentEmulator newInstance(
      BBDeviceController.BBDeviceControllerListener listener) {
    return new BBPOSPaymentEmulator(listener);
  }
}
