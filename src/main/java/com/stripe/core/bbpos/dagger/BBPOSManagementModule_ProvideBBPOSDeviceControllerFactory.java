/*
 * Wraps a BBDeviceController taken from its provider in the BBPOSDeviceController type via
 * BBPOSManagementModule.provideBBPOSDeviceController, rejecting a null result.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BBPOSDeviceController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideBBPOSDeviceControllerFactory implements Factory<BBPOSDeviceController> {
  private final BBPOSManagementModule module;

  /**
   * Its get() runs only when this factory's get() is called, so creating the factory creates no
   * controller.
   */
  private final Provider<BBDeviceController> controllerProvider;

  public BBPOSManagementModule_ProvideBBPOSDeviceControllerFactory(
      BBPOSManagementModule module, Provider<BBDeviceController> controllerProvider) {
    this.module = module;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public BBPOSDeviceController get() {
    return provideBBPOSDeviceController(module, controllerProvider.get());
  }

  public static BBPOSManagementModule_ProvideBBPOSDeviceControllerFactory create(
      BBPOSManagementModule module, Provider<BBDeviceController> controllerProvider) {
    return new BBPOSManagementModule_ProvideBBPOSDeviceControllerFactory(module, controllerProvider);
  }

  public static BBPOSDeviceController provideBBPOSDeviceController(BBPOSManagementModule module,
      BBDeviceController controller) {
    // A null from the module ends in NullPointerException here instead of reaching injected code.
    return Preconditions.checkNotNullFromProvides(module.provideBBPOSDeviceController(controller));
  }
}
