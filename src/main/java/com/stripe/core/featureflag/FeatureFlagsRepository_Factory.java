/*
 * Dagger factory for FeatureFlagsRepository: each get() takes the FeatureFlagSharedPrefs from its
 * provider and builds a new repository around it.
 */
package com.stripe.core.featureflag;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class FeatureFlagsRepository_Factory implements Factory<FeatureFlagsRepository> {
  private final Provider<FeatureFlagSharedPrefs> sharedPrefsProvider;

  public FeatureFlagsRepository_Factory(Provider<FeatureFlagSharedPrefs> sharedPrefsProvider) {
    this.sharedPrefsProvider = sharedPrefsProvider;
  }

  @Override
  public FeatureFlagsRepository get() {
    // The shared prefs object is resolved on each call, so the provider's own behaviour decides
    // whether separate repositories share one prefs instance.
    return newInstance(sharedPrefsProvider.get());
  }

  public static FeatureFlagsRepository_Factory create(
      Provider<FeatureFlagSharedPrefs> sharedPrefsProvider) {
    return new FeatureFlagsRepository_Factory(sharedPrefsProvider);
  }

  public static FeatureFlagsRepository newInstance(FeatureFlagSharedPrefs sharedPrefs) {
    return new FeatureFlagsRepository(sharedPrefs);
  }
}
