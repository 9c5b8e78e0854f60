/*
 * Dagger factory for DeviceInfoRepository: each get() reads the PlatformDeviceInfo provider and
 * wraps the result in a new repository via newInstance.
 */
package com.stripe.core.device;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DeviceInfoRepository_Factory implements Factory<DeviceInfoRepository> {
  private final Provider<PlatformDeviceInfo> platformDeviceInfoProvider;

  public DeviceInfoRepository_Factory(Provider<PlatformDeviceInfo> platformDeviceInfoProvider) {
    this.platformDeviceInfoProvider = platformDeviceInfoProvider;
  }

  @Override
  public DeviceInfoRepository get() {
    // Nothing is cached here, so two get() calls give two distinct repositories.
    return newInstance(platformDeviceInfoProvider.get());
  }

  public static DeviceInfoRepository_Factory create(
      Provider<PlatformDeviceInfo> platformDeviceInfoProvider) {
    // create() only stores the provider; nothing is resolved until get() is called.
    return new DeviceInfoRepository_Factory(platformDeviceInfoProvider);
  }

  public static DeviceInfoRepository newInstance(PlatformDeviceInfo platformDeviceInfo) {
    return new DeviceInfoRepository(platformDeviceInfo);
  }
}
