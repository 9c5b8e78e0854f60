/*
 * Builds a KernelController for Dagger, giving each one a Lazy wrapper around the
 * device-controller provider instead of an already resolved controller. The device controller is
 * only obtained when the KernelController first reads it.
 */
package com.stripe.core.bbpos.emv;

import com.stripe.core.bbpos.BBPOSDeviceController;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class KernelController_Factory implements Factory<KernelController> {
  private final Provider<BBPOSDeviceController> deviceControllerProvider;

  public KernelController_Factory(Provider<BBPOSDeviceController> deviceControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
  }

  @Override
  public KernelController get() {
    // DoubleCheck.lazy defers the provider call until the Lazy is first read, then caches that one
    // result. A fresh wrapper is made on each get, so each KernelController caches its own device
    // controller.
    return newInstance(DoubleCheck.lazy(deviceControllerProvider));
  }

  public static KernelController_Factory create(
      Provider<BBPOSDeviceController> deviceControllerProvider) {
    return new KernelController_Factory(deviceControllerProvider);
  }

  public static KernelController newInstance(Lazy<BBPOSDeviceController> deviceController) {
    return new KernelController(deviceController);
  }
}
