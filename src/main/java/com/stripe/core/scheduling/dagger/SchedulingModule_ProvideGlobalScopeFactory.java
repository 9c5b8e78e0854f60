/*
 * Supplies the CoroutineScope binding by calling SchedulingModule.INSTANCE.provideGlobalScope.
 * Being dependency-free, the factory keeps no state and is shared via a lazily built single
 * instance.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

@DaggerGenerated
public final class SchedulingModule_ProvideGlobalScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    // Nothing is cached here; each call goes back to the module.
    return provideGlobalScope();
  }

  public static SchedulingModule_ProvideGlobalScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideGlobalScope() {
    // Fails with an exception if the module returns null, so only non-null scopes are returned.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideGlobalScope());
  }

  /**
   * Loaded only when create() first runs, giving one shared factory without explicit locking.
   */
  public static final class InstanceHolder {
    private static final SchedulingModule_ProvideGlobalScopeFactory INSTANCE = new SchedulingModule_ProvideGlobalScopeFactory();

    private InstanceHolder() {}
  }
}
