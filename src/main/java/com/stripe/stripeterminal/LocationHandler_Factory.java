/*
 * Provider that builds a LocationHandler from a Context supplied by another Provider; create wraps
 * a context provider, and newInstance builds one directly from a given Context.
 */
package com.stripe.stripeterminal;

import android.content.Context;

import unnamed.Provider;

public final class LocationHandler_Factory implements Provider<LocationHandler> {
  private final Provider<Context> contextProvider;

  public LocationHandler_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocationHandler get() {
    // Nothing is cached: every get() asks the context provider again and returns a new
    // LocationHandler.
    return newInstance(contextProvider.get());
  }

  public static LocationHandler_Factory create(Provider<Context> contextProvider) {
    return new LocationHandler_Factory(contextProvider);
  }

  public static LocationHandler newInstance(Context context) {
    return new LocationHandler(context);
  }
}
