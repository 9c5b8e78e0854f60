/*
 * Provider that builds a TerminalStatusManager around a TerminalListener obtained from another
 * Provider; create wraps the listener provider, and newInstance builds one from a given listener.
 */
package com.stripe.stripeterminal;

import com.stripe.stripeterminal.callable.TerminalListener;

import unnamed.Provider;

public final class TerminalStatusManager_Factory implements Provider<TerminalStatusManager> {
  private final Provider<TerminalListener> listenerProvider;

  public TerminalStatusManager_Factory(Provider<TerminalListener> listenerProvider) {
    this.listenerProvider = listenerProvider;
  }

  @Override
  public TerminalStatusManager get() {
    // Each get() fetches the listener again and constructs a new manager per call.
    return newInstance(listenerProvider.get());
  }

  public static TerminalStatusManager_Factory create(Provider<TerminalListener> listenerProvider) {
    return new TerminalStatusManager_Factory(listenerProvider);
  }

  public static TerminalStatusManager newInstance(TerminalListener listener) {
    return new TerminalStatusManager(listener);
  }
}
