/*
 * Dagger factory for BBPOSReaderConfigurationUpdateController, which depends only on a
 * BBPOSDeviceController. get() resolves that provider and forwards the result to newInstance(),
 * and create() wraps a provider into a new factory.
 */
package com.stripe.core.bbpos;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSReaderConfigurationUpdateController_Factory implements Factory<BBPOSReaderConfigurationUpdateController> {
  private final Provider<BBPOSDeviceController> deviceControllerProvider;

  public BBPOSReaderConfigurationUpdateController_Factory(
      Provider<BBPOSDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  @Override
  public BBPOSReaderConfigurationUpdateController get() {
    // The device controller is resolved eagerly, unlike the device controller passed to
    // BBPOSPaymentCollector, which arrives as a Lazy.
    return newInstance(deviceControllerProvider.get());
  }

  public static BBPOSReaderConfigurationUpdateController_Factory create(
      Provider<BBPOSDeviceController> deviceControllerProvider) {
    return new BBPOSReaderConfigurationUpdateController_Factory(deviceControllerProvider);
  }

  /**
   * Accepts an already built device controller, so the update controller can be constructed
   * without any provider.
   */
  public static BBPOSReaderConfigurationUpdateController newInstance(
      BBPOSDeviceController deviceController) {
    return new BBPOSReaderConfigurationUpdateController(deviceController);
  }
}
