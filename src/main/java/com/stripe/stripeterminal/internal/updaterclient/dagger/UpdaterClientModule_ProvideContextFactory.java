/*
 * Adapts UpdaterClientModule.provideContext to the Factory interface, so the component can request
 * the Context lazily and cache it with DoubleCheck.
 */
package com.stripe.stripeterminal.internal.updaterclient.dagger;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class UpdaterClientModule_ProvideContextFactory implements Factory<Context> {
  private final UpdaterClientModule module;

  public UpdaterClientModule_ProvideContextFactory(UpdaterClientModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static UpdaterClientModule_ProvideContextFactory create(UpdaterClientModule module) {
    return new UpdaterClientModule_ProvideContextFactory(module);
  }

  public static Context provideContext(UpdaterClientModule instance) {
    // If the module method returns null, this throws a NullPointerException here instead of
    // passing null to dependents.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
