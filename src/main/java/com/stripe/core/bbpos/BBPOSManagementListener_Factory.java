/*
 * Dagger factory for BBPOSManagementListener, which takes a reader status listener, a
 * configuration listener and a reader management listener. The three providers are stored at
 * construction and resolved in that order by get(). The results are passed positionally to
 * newInstance(), which calls the constructor. create() is the static entry point that builds the
 * factory from the same three providers.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.management.ReaderManagementListener;
import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSManagementListener_Factory implements Factory<BBPOSManagementListener> {
  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  private final Provider<ConfigurationListener> configurationListenerProvider;

  private final Provider<ReaderManagementListener> readerManagementListenerProvider;

  public BBPOSManagementListener_Factory(
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderManagementListener> readerManagementListenerProvider) {
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerManagementListenerProvider = readerManagementListenerProvider;
  }

  @Override
  public BBPOSManagementListener get() {
    // All three dependencies are resolved eagerly here, so a failure in any one provider stops
    // construction before the listener exists.
    return newInstance(readerStatusListenerProvider.get(), configurationListenerProvider.get(), readerManagementListenerProvider.get());
  }

  public static BBPOSManagementListener_Factory create(
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderManagementListener> readerManagementListenerProvider) {
    return new BBPOSManagementListener_Factory(readerStatusListenerProvider, configurationListenerProvider, readerManagementListenerProvider);
  }

  /**
   * Callers that already hold the three listeners can build one directly here without going
   * through Dagger providers.
   */
  public static BBPOSManagementListener newInstance(ReaderStatusListener readerStatusListener,
      ConfigurationListener configurationListener,
      ReaderManagementListener readerManagementListener) {
    return new BBPOSManagementListener(readerStatusListener, configurationListener, readerManagementListener);
  }
}
