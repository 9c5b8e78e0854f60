/*
 * Dagger factory that builds a BBPOSDeviceOtaController around a BBDeviceOTAController taken from
 * its single provider. get() resolves that provider, while newInstance() accepts a controller the
 * caller already has.
 */
package com.stripe.core.bbpos;

import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSDeviceOtaController_Factory implements Factory<BBPOSDeviceOtaController> {
  private final Provider<BBDeviceOTAController> controllerProvider;

  public BBPOSDeviceOtaController_Factory(Provider<BBDeviceOTAController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public BBPOSDeviceOtaController get() {
    // Constructs a new BBPOSDeviceOtaController on every call, wrapping whatever the provider
    // returns at that moment.
    return newInstance(controllerProvider.get());
  }

  public static BBPOSDeviceOtaController_Factory create(
      Provider<BBDeviceOTAController> controllerProvider) {
    return new BBPOSDeviceOtaController_Factory(controllerProvider);
  }

  public static BBPOSDeviceOtaController newInstance(BBDeviceOTAController controller) {
    return new BBPOSDeviceOtaController(controller);
  }
}
