/*
 * Supplies a ReaderConnectionController to Dagger by passing a ReaderController from an injected
 * provider to ReaderControllerModule.INSTANCE.provideReaderConnectionInterface. The factory caches
 * nothing, so each get() asks the provider again and reruns the module method.
 */
package com.stripe.core.hardware.dagger;

import com.stripe.core.hardware.ReaderConnectionController;
import com.stripe.core.hardware.ReaderController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ReaderControllerModule_ProvideReaderConnectionInterfaceFactory implements Factory<ReaderConnectionController> {
  /**
   * Read once per get(); whether the same ReaderController comes back each time depends on the
   * provider.
   */
  private final Provider<ReaderController> readerControllerProvider;

  public ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(
      Provider<ReaderController> readerControllerProvider) {
    this.readerControllerProvider = readerControllerProvider;
  }

  @Override
  public ReaderConnectionController get() {
    return provideReaderConnectionInterface(readerControllerProvider.get());
  }

  public static ReaderControllerModule_ProvideReaderConnectionInterfaceFactory create(
      Provider<ReaderController> readerControllerProvider) {
    return new ReaderControllerModule_ProvideReaderConnectionInterfaceFactory(readerControllerProvider);
  }

  public static ReaderConnectionController provideReaderConnectionInterface(
      ReaderController readerController) {
    // checkNotNullFromProvides throws if the module method returns null, so callers receive a
    // non-null controller or an exception.
    return Preconditions.checkNotNullFromProvides(ReaderControllerModule.INSTANCE.provideReaderConnectionInterface(readerController));
  }
}
