/*
 * Dagger factory that exposes the Clock supplied by ApplicationInfoModule, delegating each get()
 * call to the module's provideClock method.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.time.Clock;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ApplicationInfoModule_ProvideClockFactory implements Factory<Clock> {
  private final ApplicationInfoModule module;

  public ApplicationInfoModule_ProvideClockFactory(ApplicationInfoModule module) {
    this.module = module;
  }

  @Override
  public Clock get() {
    return provideClock(module);
  }

  public static ApplicationInfoModule_ProvideClockFactory create(ApplicationInfoModule module) {
    return new ApplicationInfoModule_ProvideClockFactory(module);
  }

  public static Clock provideClock(ApplicationInfoModule instance) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a
    // missing clock fails here at injection rather than later at use.
    return Preconditions.checkNotNullFromProvides(instance.provideClock());
  }
}
