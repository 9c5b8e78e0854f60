/*
 * Dagger factory that builds a new CrpcLogPointInterceptor on each get() call through its
 * no-argument constructor. The factory itself is one shared instance, held in a nested holder
 * class.
 */
package com.stripe.stripeterminal.crpc;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CrpcLogPointInterceptor_Factory implements Factory<CrpcLogPointInterceptor> {
  @Override
  public CrpcLogPointInterceptor get() {
    return newInstance();
  }

  public static CrpcLogPointInterceptor_Factory create() {
    // Returns the single factory from the holder, whose static field is set up when the holder
    // class is first loaded.
    return InstanceHolder.INSTANCE;
  }

  public static CrpcLogPointInterceptor newInstance() {
    return new CrpcLogPointInterceptor();
  }

  public static final class InstanceHolder {
    private static final CrpcLogPointInterceptor_Factory INSTANCE = new CrpcLogPointInterceptor_Factory();

    private InstanceHolder() {
    }
  }
}
