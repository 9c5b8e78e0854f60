/*
 * Supplies ApiRequestFactory instances from four held sources, one for each constructor argument.
 * Each get() call asks every source for its current value and passes the values to newInstance,
 * which constructs a new ApiRequestFactory, so nothing is cached here. The static create method
 * only wraps the four sources without reading them.
 */
package com.stripe.stripeterminal.api;

import com.stripe.stripeterminal.LocationHandler;
import com.stripe.stripeterminal.SessionTokenManager;
import com.stripe.stripeterminal.TerminalStatusManager;
import com.stripe.stripeterminal.model.internal.ApplicationInformation;

import unnamed.in2;

public final class ApiRequestFactory_Factory implements in2<ApiRequestFactory> {
  private final in2<ApplicationInformation> appInfoProvider;
  private final in2<LocationHandler> locationHandlerProvider;
  private final in2<SessionTokenManager> sessionTokenManagerProvider;
  private final in2<TerminalStatusManager> statusManagerProvider;

  public ApiRequestFactory_Factory(in2<ApplicationInformation> appInfoProvider, in2<LocationHandler> locationHandlerProvider, in2<SessionTokenManager> sessionTokenManagerProvider, in2<TerminalStatusManager> statusManagerProvider) {
    this.appInfoProvider = appInfoProvider;
    this.locationHandlerProvider = locationHandlerProvider;
    this.sessionTokenManagerProvider = sessionTokenManagerProvider;
    this.statusManagerProvider = statusManagerProvider;
  }

  public static ApiRequestFactory_Factory create(in2<ApplicationInformation> appInfoProvider, in2<LocationHandler> locationHandlerProvider, in2<SessionTokenManager> sessionTokenManagerProvider, in2<TerminalStatusManager> statusManagerProvider) {
    return new ApiRequestFactory_Factory(appInfoProvider, locationHandlerProvider, sessionTokenManagerProvider, statusManagerProvider);
  }

  /**
   * Plain constructor call taking, in order, application information, location handler, session
   * token manager and status manager; get() passes its values in this same order.
   */
  public static ApiRequestFactory newInstance(ApplicationInformation applicationInformation, LocationHandler locationHandler, SessionTokenManager sessionTokenManager, TerminalStatusManager terminalStatusManager) {
    return new ApiRequestFactory(applicationInformation, locationHandler, sessionTokenManager, terminalStatusManager);
  }

  /**
   * The four source lookups happen on every call, in argument order, before the factory is built.
   */
  @Override // unnamed.in2
  public ApiRequestFactory get() {
    return newInstance(this.appInfoProvider.get(), this.locationHandlerProvider.get(), this.sessionTokenManagerProvider.get(), this.statusManagerProvider.get());
  }
}
