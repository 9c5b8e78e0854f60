/*
 * Dagger factory for BBPOSReaderManagementController, which takes the device controller together
 * with the connection and info controllers that are themselves built on a BBPOSDeviceController.
 * get() resolves all three providers before calling newInstance(), and create() builds the factory
 * from the same providers.
 */
package com.stripe.core.bbpos;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSReaderManagementController_Factory implements Factory<BBPOSReaderManagementController> {
  private final Provider<BBPOSDeviceController> deviceControllerProvider;

  private final Provider<BBPOSReaderConnectionController> bbposReaderConnectionControllerProvider;

  private final Provider<BBPOSReaderInfoController> bbposReaderInfoControllerProvider;

  public BBPOSReaderManagementController_Factory(
      Provider<BBPOSDeviceController> deviceControllerProvider,
      Provider<BBPOSReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BBPOSReaderInfoController> bbposReaderInfoControllerProvider) {
    this.deviceControllerProvider = deviceControllerProvider;
    this.bbposReaderConnectionControllerProvider = bbposReaderConnectionControllerProvider;
    this.bbposReaderInfoControllerProvider = bbposReaderInfoControllerProvider;
  }

  @Override
  public BBPOSReaderManagementController get() {
    // The connection and info controllers are obtained through their providers here. Whichever
    // instances those bindings yield are the ones the management controller uses alongside the
    // device controller, which is resolved first.
    return newInstance(deviceControllerProvider.get(), bbposReaderConnectionControllerProvider.get(), bbposReaderInfoControllerProvider.get());
  }

  public static BBPOSReaderManagementController_Factory create(
      Provider<BBPOSDeviceController> deviceControllerProvider,
      Provider<BBPOSReaderConnectionController> bbposReaderConnectionControllerProvider,
      Provider<BBPOSReaderInfoController> bbposReaderInfoControllerProvider) {
    return new BBPOSReaderManagementController_Factory(deviceControllerProvider, bbposReaderConnectionControllerProvider, bbposReaderInfoControllerProvider);
  }

  /**
   * Takes ready instances in the constructor's order, so the management controller can be built
   * without Dagger.
   */
  public static BBPOSReaderManagementController newInstance(
      BBPOSDeviceController deviceController,
      BBPOSReaderConnectionController bbposReaderConnectionController,
      BBPOSReaderInfoController bbposReaderInfoController) {
    return new BBPOSReaderManagementController(deviceController, bbposReaderConnectionController, bbposReaderInfoController);
  }
}
