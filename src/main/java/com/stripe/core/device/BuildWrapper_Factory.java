/*
 * Dagger factory for BuildWrapper: each get() builds a new BuildWrapper, while create() returns
 * one shared factory held in InstanceHolder.
 */
package com.stripe.core.device;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class BuildWrapper_Factory implements Factory<BuildWrapper> {
  @Override
  public BuildWrapper get() {
    return newInstance();
  }

  public static BuildWrapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BuildWrapper newInstance() {
    return new BuildWrapper();
  }

  /**
   * INSTANCE is created when InstanceHolder is first accessed, which happens through create().
   */
  public static final class InstanceHolder {
    private static final BuildWrapper_Factory INSTANCE = new BuildWrapper_Factory();

    private InstanceHolder() {}
  }
}
