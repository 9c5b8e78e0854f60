/*
 * Dagger factory for the Cots adapter binding, typed only as Object. On each get() call it passes
 * the current Context from its provider to CotsModule.provideCotsAdapter.
 */
package com.stripe.stripeterminal.dagger;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CotsModule_ProvideCotsAdapterFactory implements Factory<Object> {
  private final CotsModule module;

  private final Provider<Context> contextProvider;

  public CotsModule_ProvideCotsAdapterFactory(CotsModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return provideCotsAdapter(module, contextProvider.get());
  }

  public static CotsModule_ProvideCotsAdapterFactory create(CotsModule module,
      Provider<Context> contextProvider) {
    return new CotsModule_ProvideCotsAdapterFactory(module, contextProvider);
  }

  public static Object provideCotsAdapter(CotsModule instance, Context context) {
    // Unlike the other module factories here, this one does not wrap the result in
    // checkNotNullFromProvides, so whatever the module returns, including null, reaches the caller
    // as is.
    return instance.provideCotsAdapter(context);
  }
}
