/*
 * Dagger factory for BBPOSPaymentCollectionListener. get() resolves the configuration and status
 * listeners immediately. It wraps the payment event receiver provider in DoubleCheck.lazy, so the
 * listener receives a Lazy that looks the receiver up only on its first get() and reuses that
 * value afterwards. create() and newInstance() offer the same construction, from providers or from
 * ready values.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.paymentcollection.PaymentEventReceiver;
import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSPaymentCollectionListener_Factory implements Factory<BBPOSPaymentCollectionListener> {
  /**
   * This provider is only ever handed on wrapped in a Lazy and is never resolved by this factory
   * itself.
   */
  private final Provider<PaymentEventReceiver> paymentEventReceiverProvider;

  private final Provider<ConfigurationListener> configurationListenerProvider;

  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  public BBPOSPaymentCollectionListener_Factory(
      Provider<PaymentEventReceiver> paymentEventReceiverProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider) {
    this.paymentEventReceiverProvider = paymentEventReceiverProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
  }

  @Override
  public BBPOSPaymentCollectionListener get() {
    // Wrapping the receiver defers its construction until the listener first asks for it, whereas
    // the configuration and status listeners are built before the collection listener.
    return newInstance(DoubleCheck.lazy(paymentEventReceiverProvider), configurationListenerProvider.get(), readerStatusListenerProvider.get());
  }

  public static BBPOSPaymentCollectionListener_Factory create(
      Provider<PaymentEventReceiver> paymentEventReceiverProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider) {
    return new BBPOSPaymentCollectionListener_Factory(paymentEventReceiverProvider, configurationListenerProvider, readerStatusListenerProvider);
  }

  public static BBPOSPaymentCollectionListener newInstance(
      Lazy<PaymentEventReceiver> paymentEventReceiver, ConfigurationListener configurationListener,
      ReaderStatusListener readerStatusListener) {
    return new BBPOSPaymentCollectionListener(paymentEventReceiver, configurationListener, readerStatusListener);
  }
}
