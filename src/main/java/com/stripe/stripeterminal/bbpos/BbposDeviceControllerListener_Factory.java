/*
 * Supplies BbposDeviceControllerListener objects. get and newInstance each build a new listener,
 * while create always returns the one factory held in InstanceHolder, which is built when that
 * holder class is first used.
 */
package com.stripe.stripeterminal.bbpos;

import unnamed.Factory;

public final class BbposDeviceControllerListener_Factory implements Factory {
  @Override
  public BbposDeviceControllerListener get() {
    return newInstance();
  }

  public static BbposDeviceControllerListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BbposDeviceControllerListener newInstance() {
    return new BbposDeviceControllerListener();
  }

  public static final class InstanceHolder {
    private static final BbposDeviceControllerListener_Factory INSTANCE = new BbposDeviceControllerListener_Factory();

    private InstanceHolder() {}
  }
}
