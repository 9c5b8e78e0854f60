/*
 * Wraps UpdaterClientModule.providePackageManager as a Factory, so the component can supply the
 * PackageManager to AidlUpdaterController and cache it through DoubleCheck.
 */
package com.stripe.stripeterminal.internal.updaterclient.dagger;

import android.content.pm.PackageManager;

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
public final class UpdaterClientModule_ProvidePackageManagerFactory implements Factory<PackageManager> {
  private final UpdaterClientModule module;

  public UpdaterClientModule_ProvidePackageManagerFactory(UpdaterClientModule module) {
    this.module = module;
  }

  @Override
  public PackageManager get() {
    // Each get calls the module method anew, and caching is left to the caller.
    return providePackageManager(module);
  }

  public static UpdaterClientModule_ProvidePackageManagerFactory create(UpdaterClientModule module) {
    return new UpdaterClientModule_ProvidePackageManagerFactory(module);
  }

  public static PackageManager providePackageManager(UpdaterClientModule instance) {
    // This throws a NullPointerException if the module returns null, so AidlUpdaterController
    // never receives a missing PackageManager by this path.
    return Preconditions.checkNotNullFromProvides(instance.providePackageManager());
  }
}
