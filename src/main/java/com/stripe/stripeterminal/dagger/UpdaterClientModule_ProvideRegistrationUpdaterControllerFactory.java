/*
 * Dagger factory that builds the registration UpdaterController by handing an Android Context and
 * a RemoteReaderRequestContextProvider to
 * UpdaterClientModule.provideRegistrationUpdaterController. It stores providers for both, so
 * nothing is resolved until get(). Each call then fetches both and asks the module again, and a
 * null result is rejected with a NullPointerException.
 */
package com.stripe.stripeterminal.dagger;

import android.content.Context;

import com.stripe.stripeterminal.internal.common.UpdaterController;
import com.stripe.stripeterminal.internal.common.crpc.RemoteReaderRequestContextProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdaterClientModule_ProvideRegistrationUpdaterControllerFactory implements Factory<UpdaterController> {
  private final UpdaterClientModule module;

  private final Provider<Context> contextProvider;

  // Holds a Provider wrapping the RemoteReaderRequestContextProvider type, not the context itself;
  // get() unwraps one layer so the module receives a RemoteReaderRequestContextProvider instance.
  private final Provider<RemoteReaderRequestContextProvider> remoteReaderRequestContextProvider;

  public UpdaterClientModule_ProvideRegistrationUpdaterControllerFactory(
      UpdaterClientModule module, Provider<Context> contextProvider,
      Provider<RemoteReaderRequestContextProvider> remoteReaderRequestContextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.remoteReaderRequestContextProvider = remoteReaderRequestContextProvider;
  }

  @Override
  public UpdaterController get() {
    return provideRegistrationUpdaterController(module, contextProvider.get(), remoteReaderRequestContextProvider.get());
  }

  public static UpdaterClientModule_ProvideRegistrationUpdaterControllerFactory create(
      UpdaterClientModule module, Provider<Context> contextProvider,
      Provider<RemoteReaderRequestContextProvider> remoteReaderRequestContextProvider) {
    return new UpdaterClientModule_ProvideRegistrationUpdaterControllerFactory(module, contextProvider, remoteReaderRequestContextProvider);
  }

  // Can be called directly with ready instances, bypassing the stored providers while keeping the
  // same null check.
  public static UpdaterController provideRegistrationUpdaterController(UpdaterClientModule instance,
      Context context,
      RemoteReaderRequestContextProvider remoteReaderRequestContextProvider) {
    return Preconditions.checkNotNullFromProvides(instance.provideRegistrationUpdaterController(context, remoteReaderRequestContextProvider));
  }
}
