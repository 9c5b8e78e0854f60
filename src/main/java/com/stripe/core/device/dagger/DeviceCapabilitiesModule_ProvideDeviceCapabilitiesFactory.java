/*
 * Supplies DeviceCapabilities for Dagger by delegating to the DeviceCapabilitiesModule singleton
 * with a DeviceManufacturer. Unlike DefaultDeviceCapabilities_Factory, which always builds that
 * one class, this factory lets the module's provideDeviceCapabilities choose the concrete type.
 * The result is checked for null before it is returned.
 */
package com.stripe.core.device.dagger;

import com.stripe.core.device.DeviceCapabilities;
import com.stripe.core.device.manufacturer.DeviceManufacturer;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory implements Factory<DeviceCapabilities> {
  private final Provider<DeviceManufacturer> deviceManufacturerProvider;

  public DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory(
      Provider<DeviceManufacturer> deviceManufacturerProvider) {
    this.deviceManufacturerProvider = deviceManufacturerProvider;
  }

  @Override
  public DeviceCapabilities get() {
    // The manufacturer is fetched from its provider again on every get().
    return provideDeviceCapabilities(deviceManufacturerProvider.get());
  }

  public static DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory create(
      Provider<DeviceManufacturer> deviceManufacturerProvider) {
    return new DeviceCapabilitiesModule_ProvideDeviceCapabilitiesFactory(deviceManufacturerProvider);
  }

  public static DeviceCapabilities provideDeviceCapabilities(DeviceManufacturer deviceManufacturer) {
    // If the module returns null, checkNotNullFromProvides throws instead of letting a null be
    // injected.
    return Preconditions.checkNotNullFromProvides(DeviceCapabilitiesModule.INSTANCE.provideDeviceCapabilities(deviceManufacturer));
  }
}
