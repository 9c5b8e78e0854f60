/*
 * Dagger factory that makes a new DefaultDeviceCapabilities on each get(), passing in the
 * DeviceManufacturer that the stored provider returns at that moment.
 */
package com.stripe.core.device;

import com.stripe.core.device.manufacturer.DeviceManufacturer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DefaultDeviceCapabilities_Factory implements Factory<DefaultDeviceCapabilities> {
  private final Provider<DeviceManufacturer> deviceManufacturerProvider;

  public DefaultDeviceCapabilities_Factory(
      Provider<DeviceManufacturer> deviceManufacturerProvider) {
    // The provider is stored, not resolved, so the manufacturer is looked up on each get() rather
    // than once here.
    this.deviceManufacturerProvider = deviceManufacturerProvider;
  }

  @Override
  public DefaultDeviceCapabilities get() {
    return newInstance(deviceManufacturerProvider.get());
  }

  public static DefaultDeviceCapabilities_Factory create(
      Provider<DeviceManufacturer> deviceManufacturerProvider) {
    return new DefaultDeviceCapabilities_Factory(deviceManufacturerProvider);
  }

  /**
   * Static path that takes the manufacturer directly, so callers that already hold one skip the
   * provider.
   */
  public static DefaultDeviceCapabilities newInstance(DeviceManufacturer deviceManufacturer) {
    return new DefaultDeviceCapabilities(deviceManufacturer);
  }
}
