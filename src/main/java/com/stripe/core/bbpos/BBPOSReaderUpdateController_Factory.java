/*
 * Dagger factory for BBPOSReaderUpdateController, which combines a BBPOSDeviceOtaController, a
 * ReaderUpdateListener and a BBPOSOtaListener. get() resolves each provider and passes the three
 * values to newInstance(), which calls the constructor. create() builds the factory itself.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.updates.ReaderUpdateListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSReaderUpdateController_Factory implements Factory<BBPOSReaderUpdateController> {
  private final Provider<BBPOSDeviceOtaController> otaControllerProvider;

  /**
   * BBPOSOtaListener is also constructed around a ReaderUpdateListener, so this controller and the
   * OTA listener can both reach the same update listener if the binding supplies one instance.
   */
  private final Provider<ReaderUpdateListener> listenerProvider;

  private final Provider<BBPOSOtaListener> otaListenerProvider;

  public BBPOSReaderUpdateController_Factory(
      Provider<BBPOSDeviceOtaController> otaControllerProvider,
      Provider<ReaderUpdateListener> listenerProvider,
      Provider<BBPOSOtaListener> otaListenerProvider) {
    this.otaControllerProvider = otaControllerProvider;
    this.listenerProvider = listenerProvider;
    this.otaListenerProvider = otaListenerProvider;
  }

  @Override
  public BBPOSReaderUpdateController get() {
    // Resolution is eager: the OTA controller, the update listener and the OTA listener all exist
    // before the update controller does.
    return newInstance(otaControllerProvider.get(), listenerProvider.get(), otaListenerProvider.get());
  }

  public static BBPOSReaderUpdateController_Factory create(
      Provider<BBPOSDeviceOtaController> otaControllerProvider,
      Provider<ReaderUpdateListener> listenerProvider,
      Provider<BBPOSOtaListener> otaListenerProvider) {
    return new BBPOSReaderUpdateController_Factory(otaControllerProvider, listenerProvider, otaListenerProvider);
  }

  public static BBPOSReaderUpdateController newInstance(BBPOSDeviceOtaController otaController,
      ReaderUpdateListener readerUpdateListener, BBPOSOtaListener otaListener) {
    return new BBPOSReaderUpdateController(otaController, readerUpdateListener, otaListener);
  }
}
