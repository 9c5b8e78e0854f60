/*
 * Dagger factory that builds a BBPOSDeviceControllerImpl around one BBDeviceController. get()
 * resolves the controller provider and passes the result to newInstance(), which can also be
 * called without providers.
 */
package com.stripe.core.bbpos;

import com.stripe.bbpos.bbdevice.BBDeviceController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSDeviceControllerImpl_Factory implements Factory<BBPOSDeviceControllerImpl> {
  private final Provider<BBDeviceController> controllerProvider;

  public BBPOSDeviceControllerImpl_Factory(Provider<BBDeviceController> controllerProvider) {
    this.controllerProvider = controllerProvider;
  }

  @Override
  public BBPOSDeviceControllerImpl get() {
    // A new BBPOSDeviceControllerImpl is constructed on every call; whether the wrapped controller
    // is shared depends on how its provider is bound.
    return newInstance(controllerProvider.get());
  }

  public static BBPOSDeviceControllerImpl_Factory create(
      Provider<BBDeviceController> controllerProvider) {
    return new BBPOSDeviceControllerImpl_Factory(controllerProvider);
  }

  public static BBPOSDeviceControllerImpl newInstance(BBDeviceController controller) {
    return new BBPOSDeviceControllerImpl(controller);
  }
}
