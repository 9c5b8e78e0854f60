/*
 * Dagger factory for BBPOSReaderConnectionController, which receives both the
 * BBPOSDeviceController and the BBPOSDeviceOtaController. get() resolves the two providers in
 * constructor order and passes them to newInstance(). create() builds the factory from the two
 * providers so that a component can hold it.
 */
package com.stripe.core.bbpos;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSReaderConnectionController_Factory implements Factory<BBPOSReaderConnectionController> {
  private final Provider<BBPOSDeviceController> deviceControllerProvider;

  private final Provider<BBPOSDeviceOtaController> otaControllerProvider;

  public BBPOSReaderConnectionController_Factory(
      Provider<BBPOSDeviceController> deviceControllerProvider,
      Provider<BBPOSDeviceOtaController> otaControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
    this.otaControllerProvider = otaControllerProvider;
  }

  @Override
  public BBPOSReaderConnectionController get() {
    // Both controllers are obtained before construction, so the connection controller never holds
    // a provider and cannot defer either lookup.
    return newInstance(deviceControllerProvider.get(), otaControllerProvider.get());
  }

  public static BBPOSReaderConnectionController_Factory create(
      Provider<BBPOSDeviceController> deviceControllerProvider,
      Provider<BBPOSDeviceOtaController> otaControllerProvider) {
    return new BBPOSReaderConnectionController_Factory(deviceControllerProvider, otaControllerProvider);
  }

  public static BBPOSReaderConnectionController newInstance(BBPOSDeviceController deviceController,
      BBPOSDeviceOtaController otaController) {
    return new BBPOSReaderConnectionController(deviceController, otaController);
  }
}
