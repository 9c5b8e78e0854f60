/*
 * Builds ApiRequestFactory objects from four injected dependencies: an Android Context,
 * application information, a location handler and a terminal status manager. The constructor only
 * stores the providers. Each get then resolves all four and passes them to newInstance, which
 * callers can also use directly when they already hold the values.
 */
package com.stripe.stripeterminal.internal.common.api;

import android.content.Context;

import com.stripe.stripeterminal.internal.common.LocationHandler;
import com.stripe.stripeterminal.internal.common.TerminalStatusManager;
import com.stripe.stripeterminal.internal.models.ApplicationInformation;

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
public final class ApiRequestFactory_Factory implements Factory<ApiRequestFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<ApplicationInformation> appInfoProvider;

  private final Provider<LocationHandler> locationHandlerProvider;

  private final Provider<TerminalStatusManager> statusManagerProvider;

  public ApiRequestFactory_Factory(Provider<Context> contextProvider,
      Provider<ApplicationInformation> appInfoProvider,
      Provider<LocationHandler> locationHandlerProvider,
      Provider<TerminalStatusManager> statusManagerProvider) {
    this.contextProvider = contextProvider;
    this.appInfoProvider = appInfoProvider;
    this.locationHandlerProvider = locationHandlerProvider;
    this.statusManagerProvider = statusManagerProvider;
  }

  @Override
  public ApiRequestFactory get() {
    // The providers are resolved on every call, in the order context, app info, location handler,
    // status manager. Whether each one yields a fresh or a shared object depends on how that
    // provider was wrapped, because this factory adds no caching of its own.
    return newInstance(contextProvider.get(), appInfoProvider.get(), locationHandlerProvider.get(), statusManagerProvider.get());
  }

  public static ApiRequestFactory_Factory create(Provider<Context> contextProvider,
      Provider<ApplicationInformation> appInfoProvider,
      Provider<LocationHandler> locationHandlerProvider,
      Provider<TerminalStatusManager> statusManagerProvider) {
    return new ApiRequestFactory_Factory(contextProvider, appInfoProvider, locationHandlerProvider, statusManagerProvider);
  }

  // This method is static, so callers that already hold concrete values can skip the providers
  // entirely.
  public static ApiRequestFactory newInstance(Context context,
      ApplicationInformation appInfo, LocationHandler locationHandler,
      TerminalStatusManager statusManager) {
    return new ApiRequestFactory(context, appInfo, locationHandler, statusManager);
  }
}
