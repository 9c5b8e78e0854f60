/*
 * Builds a BBDeviceController from an Android Context and a BBPOSTransactionListener through
 * BBPOSModule.provideBBDeviceController. The payment-collection factory in this package also
 * yields a BBDeviceController, but from a BBPOSPaymentCollectionListener and a different module
 * method. Both inputs are pulled on every get(), and the result is null-checked.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import com.stripe.bbpos.bbdevice.BBDeviceController;
import com.stripe.core.bbpos.BBPOSTransactionListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSModule_ProvideBBDeviceControllerFactory implements Factory<BBDeviceController> {
  private final BBPOSModule module;

  private final Provider<Context> contextProvider;

  /**
   * Transaction listener handed to the module together with the context.
   */
  private final Provider<BBPOSTransactionListener> listenerProvider;

  public BBPOSModule_ProvideBBDeviceControllerFactory(BBPOSModule module,
      Provider<Context> contextProvider, Provider<BBPOSTransactionListener> listenerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.listenerProvider = listenerProvider;
  }

  @Override
  public BBDeviceController get() {
    // Arguments evaluate left to right, so the context is fetched before the listener; if the
    // first throws, the second is never requested.
    return provideBBDeviceController(module, contextProvider.get(), listenerProvider.get());
  }

  public static BBPOSModule_ProvideBBDeviceControllerFactory create(BBPOSModule module,
      Provider<Context> contextProvider, Provider<BBPOSTransactionListener> listenerProvider) {
    return new BBPOSModule_ProvideBBDeviceControllerFactory(module, contextProvider, listenerProvider);
  }

  public static BBDeviceController provideBBDeviceController(BBPOSModule module, Context context,
      BBPOSTransactionListener listener) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideBBDeviceController(context, listener));
  }
}
