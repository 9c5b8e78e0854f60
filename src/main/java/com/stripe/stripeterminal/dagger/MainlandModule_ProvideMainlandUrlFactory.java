/*
 * Dagger factory that supplies the mainland URL string from MainlandModule, calling
 * provideMainlandUrl afresh on each get() call.
 */
package com.stripe.stripeterminal.dagger;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainlandModule_ProvideMainlandUrlFactory implements Factory<String> {
  private final MainlandModule module;

  public MainlandModule_ProvideMainlandUrlFactory(MainlandModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideMainlandUrl(module);
  }

  public static MainlandModule_ProvideMainlandUrlFactory create(MainlandModule module) {
    return new MainlandModule_ProvideMainlandUrlFactory(module);
  }

  public static String provideMainlandUrl(MainlandModule instance) {
    // A null URL from the module raises a NullPointerException here instead of being handed on to
    // whatever injects this string.
    return Preconditions.checkNotNullFromProvides(instance.provideMainlandUrl());
  }
}
