/*
 * Dagger factory for BBPOSReaderInfoController, which needs only a BBPOSDeviceController. get()
 * resolves that provider and passes the result to newInstance(), and create() wraps a provider
 * into a new factory.
 */
package com.stripe.core.bbpos;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSReaderInfoController_Factory implements Factory<BBPOSReaderInfoController> {
  private final Provider<BBPOSDeviceController> deviceControllerProvider;

  public BBPOSReaderInfoController_Factory(
      Provider<BBPOSDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  @Override
  public BBPOSReaderInfoController get() {
    // Called by get() each time, so every call yields a new info controller even if the device
    // controller is shared.
    return newInstance(deviceControllerProvider.get());
  }

  public static BBPOSReaderInfoController_Factory create(
      Provider<BBPOSDeviceController> deviceControllerProvider) {
    return new BBPOSReaderInfoController_Factory(deviceControllerProvider);
  }

  public static BBPOSReaderInfoController newInstance(BBPOSDeviceController deviceController) {
    return new BBPOSReaderInfoController(deviceController);
  }
}
