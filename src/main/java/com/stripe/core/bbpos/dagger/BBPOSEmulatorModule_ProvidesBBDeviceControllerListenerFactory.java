/*
 * Turns a BBPOSPaymentCollectionListener into a BBDeviceController.BBDeviceControllerListener by
 * handing it to BBPOSEmulatorModule.providesBBDeviceControllerListener. The listener is taken from
 * its provider only when get() runs, not when the factory is built.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BBPOSPaymentCollectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSEmulatorModule_ProvidesBBDeviceControllerListenerFactory implements Factory<BBDeviceController.BBDeviceControllerListener> {
  private final BBPOSEmulatorModule module;

  /**
   * Source of the payment collection listener that is passed to the module; it is queried once per
   * get().
   */
  private final Provider<BBPOSPaymentCollectionListener> listenerProvider;

  public BBPOSEmulatorModule_ProvidesBBDeviceControllerListenerFactory(BBPOSEmulatorModule module,
      Provider<BBPOSPaymentCollectionListener> listenerProvider) {
    this.module = module;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public BBDeviceController.BBDeviceControllerListener get() {
    return providesBBDeviceControllerListener(module, listenerProvider.get());
  }

  /**
   * Static constructor equivalent, so callers can build the factory without naming the
   * constructor.
   */
  public static BBPOSEmulatorModule_ProvidesBBDeviceControllerListenerFactory create(BBPOSEmulatorModule module,
      Provider<BBPOSPaymentCollectionListener> listenerProvider) {
    return new BBPOSEmulatorModule_ProvidesBBDeviceControllerListenerFactory(module, listenerProvider);
  }

  public static BBDeviceController.BBDeviceControllerListener providesBBDeviceControllerListener(BBPOSEmulatorModule module,
      BBPOSPaymentCollectionListener listener) {
    // A null return from the module fails here with NullPointerException instead of reaching the
    // injected code.
    return Preconditions.checkNotNullFromProvides(module.providesBBDeviceControllerListener(listener));
  }
}
