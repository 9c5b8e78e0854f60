/*
 * Builds BBPOSBluetoothDiscoveryController objects for Dagger from three providers held in fields.
 * get() resolves the status listener and the clock at call time. It hands the scanner over as its
 * Provider, so the controller decides when a BluetoothLeScanner is fetched. create() wraps the
 * providers into a factory, and newInstance() lets callers supply the values directly.
 */
package com.stripe.core.bbpos;

import android.bluetooth.le.BluetoothLeScanner;

import com.stripe.core.hardware.status.ReaderStatusListener;
import com.stripe.core.time.Clock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSBluetoothDiscoveryController_Factory implements Factory<BBPOSBluetoothDiscoveryController> {
  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  /**
   * Kept as a Provider and passed on unresolved, so no scanner is requested while the controller
   * is being built.
   */
  private final Provider<BluetoothLeScanner> scannerProvider;

  private final Provider<Clock> clockProvider;

  public BBPOSBluetoothDiscoveryController_Factory(
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<BluetoothLeScanner> scannerProvider, Provider<Clock> clockProvider) {
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.scannerProvider = scannerProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public BBPOSBluetoothDiscoveryController get() {
    return newInstance(readerStatusListenerProvider.get(), scannerProvider, clockProvider.get());
  }

  public static BBPOSBluetoothDiscoveryController_Factory create(
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<BluetoothLeScanner> scannerProvider, Provider<Clock> clockProvider) {
    return new BBPOSBluetoothDiscoveryController_Factory(readerStatusListenerProvider, scannerProvider, clockProvider);
  }

  public static BBPOSBluetoothDiscoveryController newInstance(
      ReaderStatusListener readerStatusListener,
      Provider<BluetoothLeScanner> scanner, Clock clock) {
    return new BBPOSBluetoothDiscoveryController(readerStatusListener, scanner, clock);
  }
}
