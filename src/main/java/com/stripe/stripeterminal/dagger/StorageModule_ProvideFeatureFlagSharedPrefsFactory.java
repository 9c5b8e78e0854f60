/*
 * Dagger factory that derives the FeatureFlagSharedPrefs binding from the SDK's SdkSharedPrefs. On
 * each get() call it passes the value resolved from its provider to
 * StorageModule.provideFeatureFlagSharedPrefs and null-checks the module's result.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.featureflag.FeatureFlagSharedPrefs;
import com.stripe.stripeterminal.storage.SdkSharedPrefs;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StorageModule_ProvideFeatureFlagSharedPrefsFactory implements Factory<FeatureFlagSharedPrefs> {
  private final StorageModule module;

  // Resolved on each get() rather than at construction, so building this factory does not force
  // SdkSharedPrefs to be created.
  private final Provider<SdkSharedPrefs> sdkSharedPrefsProvider;

  public StorageModule_ProvideFeatureFlagSharedPrefsFactory(StorageModule module,
      Provider<SdkSharedPrefs> sdkSharedPrefsProvider) {
    this.module = module;
    this.sdkSharedPrefsProvider = sdkSharedPrefsProvider;
  }

  @Override
  public FeatureFlagSharedPrefs get() {
    return provideFeatureFlagSharedPrefs(module, sdkSharedPrefsProvider.get());
  }

  public static StorageModule_ProvideFeatureFlagSharedPrefsFactory create(StorageModule module,
      Provider<SdkSharedPrefs> sdkSharedPrefsProvider) {
    return new StorageModule_ProvideFeatureFlagSharedPrefsFactory(module, sdkSharedPrefsProvider);
  }

  public static FeatureFlagSharedPrefs provideFeatureFlagSharedPrefs(StorageModule instance,
      SdkSharedPrefs sdkSharedPrefs) {
    // A null from the module throws NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.provideFeatureFlagSharedPrefs(sdkSharedPrefs));
  }
}
