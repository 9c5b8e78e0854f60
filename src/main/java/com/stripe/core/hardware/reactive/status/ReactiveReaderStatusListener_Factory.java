/*
 * Creates ReactiveReaderStatusListener instances through its no-argument constructor; the factory
 * itself has no state, so one shared instance serves all callers.
 */
package com.stripe.core.hardware.reactive.status;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
public final class ReactiveReaderStatusListener_Factory implements Factory<ReactiveReaderStatusListener> {
  @Override
  public ReactiveReaderStatusListener get() {
    // A new listener is built on every call.
    return newInstance();
  }

  public static ReactiveReaderStatusListener_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ReactiveReaderStatusListener newInstance() {
    return new ReactiveReaderStatusListener();
  }

  /**
   * The holder class is initialized only on first use of create(), and the JVM's class
   * initialization makes that lazy singleton thread-safe.
   */
  public static final class InstanceHolder {
    private static final ReactiveReaderStatusListener_Factory INSTANCE = new ReactiveReaderStatusListener_Factory();

    private InstanceHolder() {}
  }
}
