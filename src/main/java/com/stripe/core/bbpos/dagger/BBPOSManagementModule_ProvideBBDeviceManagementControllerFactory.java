/*
 * Builds a BBDeviceController for management use from an Android Context and a
 * BBPOSManagementListener through BBPOSManagementModule.provideBBDeviceManagementController. Both
 * inputs are pulled from providers on every get(), and the module's result is null-checked before
 * it is returned.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BBPOSManagementListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideBBDeviceManagementControllerFactory implements Factory<BBDeviceController> {
  private final BBPOSManagementModule module;

  private final Provider<Context> contextProvider;

  private final Provider<BBPOSManagementListener> listenerProvider;

  public BBPOSManagementModule_ProvideBBDeviceManagementControllerFactory(
      BBPOSManagementModule module, Provider<Context> contextProvider,
      Provider<BBPOSManagementListener> listenerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public BBDeviceController get() {
    // Java evaluates arguments left to right, so the context provider is queried before the
    // listener provider, and an exception from the first means the second is never asked.
    return provideBBDeviceManagementController(module, contextProvider.get(), listenerProvider.get());
  }

  public static BBPOSManagementModule_ProvideBBDeviceManagementControllerFactory create(
      BBPOSManagementModule module, Provider<Context> contextProvider,
      Provider<BBPOSManagementListener> listenerProvider) {
    return new BBPOSManagementModule_ProvideBBDeviceManagementControllerFactory(module, contextProvider, listenerProvider);
  }

  /**
   * Static form lets a caller that already holds a Context and a listener get the controller
   * without going through providers, with the same null check.
   */
  public static BBDeviceController provideBBDeviceManagementController(BBPOSManagementModule module,
      Context context, BBPOSManagementListener listener) {
    return Preconditions.checkNotNullFromProvides(module.provideBBDeviceManagementController(context, listener));
  }
}
