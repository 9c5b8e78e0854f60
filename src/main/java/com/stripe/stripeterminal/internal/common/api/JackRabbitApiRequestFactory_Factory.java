/*
 * Creates JackRabbitApiRequestFactory objects whose only dependency is the application
 * information; get pulls that value from the stored provider and passes it to newInstance.
 */
package com.stripe.stripeterminal.internal.common.api;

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
public final class JackRabbitApiRequestFactory_Factory implements Factory<JackRabbitApiRequestFactory> {
  private final Provider<ApplicationInformation> appInfoProvider;

  public JackRabbitApiRequestFactory_Factory(
      Provider<ApplicationInformation> appInfoProvider) {
    this.appInfoProvider = appInfoProvider;
  }

  @Override
  public JackRabbitApiRequestFactory get() {
    // Every call queries the provider again and makes a new JackRabbitApiRequestFactory, so no
    // instance is kept here.
    return newInstance(appInfoProvider.get());
  }

  // A component uses this entry point to connect the factory to its provider.
  public static JackRabbitApiRequestFactory_Factory create(
      Provider<ApplicationInformation> appInfoProvider) {
    return new JackRabbitApiRequestFactory_Factory(appInfoProvider);
  }

  public static JackRabbitApiRequestFactory newInstance(ApplicationInformation appInfo) {
    return new JackRabbitApiRequestFactory(appInfo);
  }
}
