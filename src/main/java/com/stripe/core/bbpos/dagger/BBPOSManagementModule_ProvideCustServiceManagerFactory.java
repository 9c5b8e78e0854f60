/*
 * Creates a CustServiceManager from an Android Context by calling
 * BBPOSManagementModule.provideCustServiceManager and rejecting a null result.
 */
package com.stripe.core.bbpos.dagger;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import unnamed.CustServiceManager;

@DaggerGenerated
public final class BBPOSManagementModule_ProvideCustServiceManagerFactory implements Factory<CustServiceManager> {
  private final BBPOSManagementModule module;

  /**
   * The Context is resolved only when get() runs, not when the factory is built.
   */
  private final Provider<Context> contextProvider;

  public BBPOSManagementModule_ProvideCustServiceManagerFactory(BBPOSManagementModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CustServiceManager get() {
    // Each call fetches the context and asks the module for a manager again; nothing is kept here.
    return provideCustServiceManager(module, contextProvider.get());
  }

  public static BBPOSManagementModule_ProvideCustServiceManagerFactory create(
      BBPOSManagementModule module, Provider<Context> contextProvider) {
    return new BBPOSManagementModule_ProvideCustServiceManagerFactory(module, contextProvider);
  }

  public static CustServiceManager provideCustServiceManager(BBPOSManagementModule module,
      Context context) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideCustServiceManager(context));
  }
}
