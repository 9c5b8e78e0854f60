/*
 * Dagger factory for the EnvironmentProvider binding, forwarding each get() call to
 * TerminalModule's provideEnvironmentProvider$core_publish method.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.core.environment.EnvironmentProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TerminalModule_ProvideEnvironmentProvider$core_publishFactory implements Factory<EnvironmentProvider> {
  private final TerminalModule module;

  public TerminalModule_ProvideEnvironmentProvider$core_publishFactory(TerminalModule module) {
    this.module = module;
  }

  @Override
  public EnvironmentProvider get() {
    return provideEnvironmentProvider$core_publish(module);
  }

  public static TerminalModule_ProvideEnvironmentProvider$core_publishFactory create(
      TerminalModule module) {
    return new TerminalModule_ProvideEnvironmentProvider$core_publishFactory(module);
  }

  // The method is called by that exact name, dollar suffix included, so renaming the module method
  // without matching this call breaks the build.
  public static EnvironmentProvider provideEnvironmentProvider$core_publish(TerminalModule instance) {
    // A null environment provider from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEnvironmentProvider$core_publish());
  }
}
