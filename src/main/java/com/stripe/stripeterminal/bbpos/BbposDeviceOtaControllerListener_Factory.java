/*
 * Supplies BbposDeviceOtaControllerListener objects. get and newInstance each build a new
 * listener, while create always returns the one factory held in InstanceHolder, which is created
 * when that holder class first loads.
 */
package com.stripe.stripeterminal.bbpos;

import unnamed.Factory;

public final class BbposDeviceOtaControllerListener_Factory implements Factory {
  @Override
  public BbposDeviceOtaControllerListener get() {
    return newInstance();
  }

  public static BbposDeviceOtaControllerListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BbposDeviceOtaControllerListener newInstance() {
    return new BbposDeviceOtaControllerListener();
  }

  public static final class InstanceHolder {
    private static final BbposDeviceOtaControllerListener_Factory INSTANCE = new BbposDeviceOtaControllerListener_Factory();

    private InstanceHolder() {}
  }
}
