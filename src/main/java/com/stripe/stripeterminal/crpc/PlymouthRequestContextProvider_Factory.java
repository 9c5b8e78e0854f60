/*
 * Dagger factory that builds a PlymouthRequestContextProvider from a SessionTokenManager and a
 * TerminalStatusManager. It stores providers rather than instances, so each get() call asks both
 * providers again and constructs a new object. The static create and newInstance methods offer the
 * same wiring without needing a factory instance.
 */
package com.stripe.stripeterminal.crpc;

import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PlymouthRequestContextProvider_Factory implements Factory<PlymouthRequestContextProvider> {
  private final Provider<SessionTokenManager> sessionTokenManagerProvider;

  private final Provider<TerminalStatusManager> terminalStatusManagerProvider;

  public PlymouthRequestContextProvider_Factory(
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.terminalStatusManagerProvider = terminalStatusManagerProvider;
  }

  @Override
  public PlymouthRequestContextProvider get() {
    // Both dependencies are fetched at call time in argument order, session token manager first.
    // Whether they are shared instances depends on how the providers are scoped.
    return newInstance(sessionTokenManagerProvider.get(), terminalStatusManagerProvider.get());
  }

  public static PlymouthRequestContextProvider_Factory create(
      Provider<SessionTokenManager> sessionTokenManagerProvider,
      Provider<TerminalStatusManager> terminalStatusManagerProvider) {
    return new PlymouthRequestContextProvider_Factory(sessionTokenManagerProvider, terminalStatusManagerProvider);
  }

  public static PlymouthRequestContextProvider newInstance(
      SessionTokenManager sessionTokenManager, TerminalStatusManager terminalStatusManager) {
    return new PlymouthRequestContextProvider(sessionTokenManager, terminalStatusManager);
  }
}
