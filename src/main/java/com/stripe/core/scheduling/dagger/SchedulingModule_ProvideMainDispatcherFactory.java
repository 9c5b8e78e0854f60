/*
 * Supplies the main CoroutineDispatcher binding by calling
 * SchedulingModule.INSTANCE.provideMainDispatcher. The factory has no state, so a single lazily
 * initialized instance is shared by every create() caller.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
public final class SchedulingModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideMainDispatcher();
  }

  public static SchedulingModule_ProvideMainDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideMainDispatcher() {
    // The dispatcher is null-checked, so the module returning null surfaces as an exception at
    // this call.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideMainDispatcher());
  }

  /**
   * The JVM initializes this holder on first access, which makes the single factory instance lazy
   * and thread-safe.
   */
  public static final class InstanceHolder {
    private static final SchedulingModule_ProvideMainDispatcherFactory INSTANCE = new SchedulingModule_ProvideMainDispatcherFactory();

    private InstanceHolder() {}
  }
}
