/*
 * Builds a BBDeviceController for payment collection from an Android Context and a
 * BBPOSPaymentCollectionListener through BBPOSModule.provideBBDeviceControllerPaymentCollection.
 * It differs from the transaction-listener factory in this package only in listener type and
 * module method; both return BBDeviceController. Inputs are pulled on every get() in the order
 * context, listener, and the result is null-checked.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BBPOSPaymentCollectionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSModule_ProvideBBDeviceControllerPaymentCollectionFactory implements Factory<BBDeviceController> {
  private final BBPOSModule module;

  private final Provider<Context> contextProvider;

  /**
   * Payment collection listener passed to the module; the emulator module's listener factory takes
   * the same listener type.
   */
  private final Provider<BBPOSPaymentCollectionListener> listenerProvider;

  public BBPOSModule_ProvideBBDeviceControllerPaymentCollectionFactory(BBPOSModule module,
      Provider<Context> contextProvider,
      Provider<BBPOSPaymentCollectionListener> listenerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public BBDeviceController get() {
    // Nothing is cached: each call fetches both inputs and runs the module method again.
    return provideBBDeviceControllerPaymentCollection(module, contextProvider.get(), listenerProvider.get());
  }

  public static BBPOSModule_ProvideBBDeviceControllerPaymentCollectionFactory create(
      BBPOSModule module, Provider<Context> contextProvider,
      Provider<BBPOSPaymentCollectionListener> listenerProvider) {
    return new BBPOSModule_ProvideBBDeviceControllerPaymentCollectionFactory(module, contextProvider, listenerProvider);
  }

  public static BBDeviceController provideBBDeviceControllerPaymentCollection(BBPOSModule module,
      Context context, BBPOSPaymentCollectionListener listener) {
    // A null module result throws NullPointerException instead of being returned.
    return Preconditions.checkNotNullFromProvides(module.provideBBDeviceControllerPaymentCollection(context, listener));
  }
}
