/*
 * Dagger factory for BBPOSTransactionListener, which gathers the reader controller, a magstripe
 * transaction listener, the kernel interface, the configuration and status listeners, and a source
 * for the connected Reader. get() treats its six providers in three ways. The reader controller is
 * wrapped by DoubleCheck.lazy and looked up on first use. Four dependencies are resolved
 * immediately. The Reader provider is handed over untouched, so the listener decides when and how
 * often to query it.
 */
package com.stripe.core.bbpos;

import com.stripe.core.hardware.Reader;
import com.stripe.core.hardware.emv.CombinedKernelInterface;
import com.stripe.core.hardware.emv.ConfigurationListener;
import com.stripe.core.hardware.magstripe.MagstripeTransactionListener;
import com.stripe.core.hardware.status.ReaderStatusListener;

import dagger.Lazy;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class BBPOSTransactionListener_Factory implements Factory<BBPOSTransactionListener> {
  /**
   * This provider is only used through DoubleCheck.lazy, so building the transaction listener does
   * not itself build a BBPOSReaderController.
   */
  private final Provider<BBPOSReaderController> readerControllerProvider;

  private final Provider<MagstripeTransactionListener> magstripeListenerProvider;

  private final Provider<CombinedKernelInterface> kernelInterfaceProvider;

  private final Provider<ConfigurationListener> configurationListenerProvider;

  private final Provider<ReaderStatusListener> readerStatusListenerProvider;

  /**
   * Passed along as a Provider rather than a Reader, so no Reader is requested while this factory
   * runs.
   */
  private final Provider<Reader> connectedReaderProvider;

  public BBPOSTransactionListener_Factory(
      Provider<BBPOSReaderController> readerControllerProvider,
      Provider<MagstripeTransactionListener> magstripeListenerProvider,
      Provider<CombinedKernelInterface> kernelInterfaceProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<Reader> connectedReaderProvider) {
    this.readerControllerProvider = readerControllerProvider;
    this.magstripeListenerProvider = magstripeListenerProvider;
    this.kernelInterfaceProvider = kernelInterfaceProvider;
    this.configurationListenerProvider = configurationListenerProvider;
    this.readerStatusListenerProvider = readerStatusListenerProvider;
    this.connectedReaderProvider = connectedReaderProvider;
  }

  @Override
  public BBPOSTransactionListener get() {
    // Argument kinds differ by position: a Lazy first, then four resolved values, then a raw
    // Provider last, matching the constructor's signature.
    return newInstance(DoubleCheck.lazy(readerControllerProvider), magstripeListenerProvider.get(), kernelInterfaceProvider.get(), configurationListenerProvider.get(), readerStatusListenerProvider.get(), connectedReaderProvider);
  }

  public static BBPOSTransactionListener_Factory create(
      Provider<BBPOSReaderController> readerControllerProvider,
      Provider<MagstripeTransactionListener> magstripeListenerProvider,
      Provider<CombinedKernelInterface> kernelInterfaceProvider,
      Provider<ConfigurationListener> configurationListenerProvider,
      Provider<ReaderStatusListener> readerStatusListenerProvider,
      Provider<Reader> connectedReaderProvider) {
    return new BBPOSTransactionListener_Factory(readerControllerProvider, magstripeListenerProvider, kernelInterfaceProvider, configurationListenerProvider, readerStatusListenerProvider, connectedReaderProvider);
  }

  /**
   * Unlike get(), this takes the reader controller as a caller-built Lazy and the Reader as a
   * Provider, so the caller must supply those wrappers itself.
   */
  public static BBPOSTransactionListener newInstance(
      Lazy<BBPOSReaderController> readerController,
      MagstripeTransactionListener magstripeListener, CombinedKernelInterface kernelInterface,
      ConfigurationListener configurationListener, ReaderStatusListener readerStatusListener,
      Provider<Reader> connectedReaderProvider) {
    return new BBPOSTransactionListener(readerController, magstripeListener, kernelInterface, configurationListener, readerStatusListener, connectedReaderProvider);
  }
}
