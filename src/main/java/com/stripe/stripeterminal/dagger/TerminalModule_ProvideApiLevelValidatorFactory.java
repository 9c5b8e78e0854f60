/*
 * Dagger factory that supplies the ApiLevelValidator from TerminalModule. It takes no dependencies
 * and calls the module's provideApiLevelValidator once per get() call.
 */
package com.stripe.stripeterminal.dagger;

import com.stripe.stripeterminal.ApiLevelValidator;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TerminalModule_ProvideApiLevelValidatorFactory implements Factory<ApiLevelValidator> {
  private final TerminalModule module;

  public TerminalModule_ProvideApiLevelValidatorFactory(TerminalModule module) {
    this.module = module;
  }

  @Override
  public ApiLevelValidator get() {
    return provideApiLevelValidator(module);
  }

  public static TerminalModule_ProvideApiLevelValidatorFactory create(TerminalModule module) {
    return new TerminalModule_ProvideApiLevelValidatorFactory(module);
  }

  public static ApiLevelValidator provideApiLevelValidator(TerminalModule instance) {
    // Rejects a null validator with a NullPointerException so consumers never receive null from
    // this binding.
    return Preconditions.checkNotNullFromProvides(instance.provideApiLevelValidator());
  }
}
