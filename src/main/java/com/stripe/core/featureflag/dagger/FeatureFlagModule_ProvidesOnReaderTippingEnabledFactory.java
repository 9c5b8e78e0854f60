/*
 * Exposes the on-reader tipping flag as an injectable Boolean. It passes a stored
 * FeatureFlagModule and a FeatureFlagsRepository from its provider to the module's
 * providesOnReaderTippingEnabled. It has the same shape as the connect-and-collect factory; only
 * the module method differs.
 */
package com.stripe.core.featureflag.dagger;

import com.stripe.core.featureflag.FeatureFlagsRepository;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory implements Factory<Boolean> {
  private final FeatureFlagModule module;

  private final Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider;

  public FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory(FeatureFlagModule module,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    this.module = module;
    this.featureFlagsRepositoryProvider = featureFlagsRepositoryProvider;
  }

  @Override
  public Boolean get() {
    return providesOnReaderTippingEnabled(module, featureFlagsRepositoryProvider.get());
  }

  public static FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory create(
      FeatureFlagModule module,
      Provider<FeatureFlagsRepository> featureFlagsRepositoryProvider) {
    return new FeatureFlagModule_ProvidesOnReaderTippingEnabledFactory(module, featureFlagsRepositoryProvider);
  }

  /**
   * The module is passed as an explicit argument because providesOnReaderTippingEnabled is an
   * instance method on FeatureFlagModule, not a call on a singleton; get() boxes the boolean
   * result.
   */
  public static boolean providesOnReaderTippingEnabled(FeatureFlagModule instance,
      FeatureFlagsRepository featureFlagsRepository) {
    return instance.providesOnReaderTippingEnabled(featureFlagsRepository);
  }
}
