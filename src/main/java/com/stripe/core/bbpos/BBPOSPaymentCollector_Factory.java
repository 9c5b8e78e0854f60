/*
 * Dagger factory for BBPOSPaymentCollector, combining a device controller, a clock and the
 * ioDispatcher coroutine dispatcher. The device controller reaches the collector as a Lazy created
 * with DoubleCheck.lazy. The clock and the dispatcher are resolved during get(). newInstance()
 * performs the same construction from supplied values.
 */
package com.stripe.core.bbpos;

import com.stripe.core.time.Clock;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
public final class BBPOSPaymentCollector_Factory implements Factory<BBPOSPaymentCollector> {
  private final Provider<BBPOSDeviceController> controllerProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BBPOSPaymentCollector_Factory(Provider<BBPOSDeviceController> controllerProvider,
      Provider<Clock> clockProvider, Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.controllerProvider = controllerProvider;
    this.clockProvider = clockProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BBPOSPaymentCollector get() {
    // The controller provider is not called here; the collector triggers the first lookup through
    // the Lazy, and later calls see the cached controller.
    return newInstance(DoubleCheck.lazy(controllerProvider), clockProvider.get(), ioDispatcherProvider.get());
  }

  public static BBPOSPaymentCollector_Factory create(
      Provider<BBPOSDeviceController> controllerProvider, Provider<Clock> clockProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BBPOSPaymentCollector_Factory(controllerProvider, clockProvider, ioDispatcherProvider);
  }

  public static BBPOSPaymentCollector newInstance(Lazy<BBPOSDeviceController> controller,
      Clock clock, CoroutineDispatcher ioDispatcher) {
    return new BBPOSPaymentCollector(controller, clock, ioDispatcher);
  }
}
