/*
 * Dagger factory that builds a BBPOSOtaListener around a ReaderUpdateListener. get() resolves the
 * single provider and hands its value to newInstance(), which can also be called with a listener
 * the caller already has.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.updates.ReaderUpdateListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSOtaListener_Factory implements Factory<BBPOSOtaListener> {
  private final Provider<ReaderUpdateListener> updateListenerProvider;

  public BBPOSOtaListener_Factory(Provider<ReaderUpdateListener> updateListenerProvider) {
    this.updateListenerProvider = updateListenerProvider;
  }

  @Override
  public BBPOSOtaListener get() {
    // The update listener is resolved before the OTA listener is constructed, so a failing
    // provider leaves nothing built.
    return newInstance(updateListenerProvider.get());
  }

  public static BBPOSOtaListener_Factory create(
      Provider<ReaderUpdateListener> updateListenerProvider) {
    return new BBPOSOtaListener_Factory(updateListenerProvider);
  }

  public static BBPOSOtaListener newInstance(ReaderUpdateListener updateListener) {
    return new BBPOSOtaListener(updateListener);
  }
}
