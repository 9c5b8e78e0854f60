/*
 * Obtains a Reader from BBPOSManagementModule.provideReader, which takes no inputs, and rejects a
 * null result.
 */
package com.stripe.core.bbpos.dagger;

import com.stripe.core.hardware.Reader;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideReaderFactory implements Factory<Reader> {
  /**
   * Only dependency; there are no providers, so get() needs nothing else to be resolved.
   */
  private final BBPOSManagementModule module;

  public BBPOSManagementModule_ProvideReaderFactory(BBPOSManagementModule module) {
    this.module = module;
  }

  @Override
  public Reader get() {
    return provideReader(module);
  }

  public static BBPOSManagementModule_ProvideReaderFactory create(BBPOSManagementModule module) {
    return new BBPOSManagementModule_ProvideReaderFactory(module);
  }

  public static Reader provideReader(BBPOSManagementModule module) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideReader());
  }
}
