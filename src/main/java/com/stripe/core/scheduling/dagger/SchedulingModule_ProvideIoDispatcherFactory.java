/*
 * Supplies the I/O CoroutineDispatcher binding from SchedulingModule.INSTANCE.provideIoDispatcher.
 * It has no dependencies, so one stateless instance, created lazily in the holder class, is
 * returned by every create() call.
 */
package com.stripe.core.scheduling.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

@DaggerGenerated
public final class SchedulingModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  @Override
  public CoroutineDispatcher get() {
    return provideIoDispatcher();
  }

  public static SchedulingModule_ProvideIoDispatcherFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineDispatcher provideIoDispatcher() {
    // The null check turns a missing dispatcher into an exception at injection time instead of a
    // later failure in the consumer.
    return Preconditions.checkNotNullFromProvides(SchedulingModule.INSTANCE.provideIoDispatcher());
  }

  public static final class InstanceHolder {
    private static final SchedulingModule_ProvideIoDispatcherFactory INSTANCE = new SchedulingModule_ProvideIoDispatcherFactory();

    private InstanceHolder() {}
  }
}
