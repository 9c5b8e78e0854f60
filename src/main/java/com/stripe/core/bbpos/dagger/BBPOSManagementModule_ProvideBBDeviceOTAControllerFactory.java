/*
 * Produces a BBDeviceOTAController from a Context, a BBPOSOtaListener and a BBDeviceController
 * through BBPOSManagementModule.provideBBDeviceOTAController. Because a device controller is one
 * of its inputs, requesting the OTA controller also runs whatever deviceControllerProvider does to
 * obtain a BBDeviceController. On each get() the inputs are fetched in the order context,
 * listener, device controller, and the module's result is null-checked.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController;
import com.stripe.core.bbpos.BBPOSOtaListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideBBDeviceOTAControllerFactory implements Factory<BBDeviceOTAController> {
  private final BBPOSManagementModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BBPOSOtaListener> listenerProvider;

  /**
   * Supplies the BBDeviceController the OTA controller is built around, tying OTA controller
   * creation to device controller creation.
   */
  private final Provider<BBDeviceController> deviceControllerProvider;

  public BBPOSManagementModule_ProvideBBDeviceOTAControllerFactory(BBPOSManagementModule module,
      Provider<Context> contextProvider, Provider<BBPOSOtaListener> listenerProvider,
      Provider<BBDeviceController> deviceControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.listenerProvider = listenerProvider;
    this.deviceControllerProvider = deviceControllerProvider;
  }

  @Override
  public BBDeviceOTAController get() {
    // Nothing is cached here: two get() calls fetch all three inputs twice and call the module
    // twice.
    return provideBBDeviceOTAController(module, contextProvider.get(), listenerProvider.get(), deviceControllerProvider.get());
  }

  public static BBPOSManagementModule_ProvideBBDeviceOTAControllerFactory create(
      BBPOSManagementModule module, Provider<Context> contextProvider,
      Provider<BBPOSOtaListener> listenerProvider,
      Provider<BBDeviceController> deviceControllerProvider) {
    return new BBPOSManagementModule_ProvideBBDeviceOTAControllerFactory(module, contextProvider, listenerProvider, deviceControllerProvider);
  }

  public static BBDeviceOTAController provideBBDeviceOTAController(BBPOSManagementModule module,
      Context context, BBPOSOtaListener listener, BBDeviceController deviceController) {
    // checkNotNullFromProvides throws NullPointerException on a null module result rather than
    // returning it.
    return Preconditions.checkNotNullFromProvides(module.provideBBDeviceOTAController(context, listener, deviceController));
  }
}
