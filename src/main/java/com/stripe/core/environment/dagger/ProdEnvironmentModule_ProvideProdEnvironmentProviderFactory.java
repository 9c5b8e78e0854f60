/*
 * Supplies the production EnvironmentProvider for Dagger by calling
 * ProdEnvironmentModule.INSTANCE.provideProdEnvironmentProvider() with no inputs. The factory
 * holds no state, so create() returns a single shared instance from InstanceHolder. Each get()
 * asks the module again and checks its answer for null.
 */
package com.stripe.core.environment.dagger;

import com.stripe.core.environment.EnvironmentProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory implements Factory<EnvironmentProvider> {
  @Override
  public EnvironmentProvider get() {
    return provideProdEnvironmentProvider();
  }

  public static ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EnvironmentProvider provideProdEnvironmentProvider() {
    return Preconditions.checkNotNullFromProvides(ProdEnvironmentModule.INSTANCE.provideProdEnvironmentProvider());
  }

  public static final class InstanceHolder {
    /**
     * This instance is built once, when create() first accesses InstanceHolder.
     */
    private static final ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory INSTANCE = new ProdEnvironmentModule_ProvideProdEnvironmentProviderFactory();

    private InstanceHolder() {}
  }
}
