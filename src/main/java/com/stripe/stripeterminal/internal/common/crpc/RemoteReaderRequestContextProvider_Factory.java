/*
 * Produces RemoteReaderRequestContextProvider objects that depend on a TerminalStatusManager; get
 * resolves the stored provider each time and passes the result to newInstance.
 */
package com.stripe.stripeterminal.internal.common.crpc;

import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class RemoteReaderRequestContextProvider_Factory implements Factory<RemoteReaderRequestContextProvider> {
  private final Provider<TerminalStatusManager> terminalStatusManagerProvider;

  public RemoteReaderRequestContextProvider_Factory(
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    this.terminalStatusManagerProvider = terminalStatusManagerProvider;
  }

  @Override
  public RemoteReaderRequestContextProvider get() {
    // Nothing is cached here, so two calls return two distinct RemoteReaderRequestContextProvider
    // objects unless the component wraps this factory in a memoizing provider.
    return newInstance(terminalStatusManagerProvider.get());
  }

  public static RemoteReaderRequestContextProvider_Factory create(
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    return new RemoteReaderRequestContextProvider_Factory(terminalStatusManagerProvider);
  }

  // Callers that already hold a TerminalStatusManager can build the object here without going
  // through a provider.
  public static RemoteReaderRequestContextProvider newInstance(
      TerminalStatusManager terminalStatusManager) {
    return new RemoteReaderRequestContextProvider(terminalStatusManager);
  }
}
