/*
 * Supplies ChargeAttemptManager objects to the injection graph; because its constructor takes no
 * dependencies, one shared factory object can serve every caller.
 */
package com.stripe.stripeterminal.internal.common;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ChargeAttemptManager_Factory implements Factory<ChargeAttemptManager> {
  @Override
  public ChargeAttemptManager get() {
    // Each get builds a new ChargeAttemptManager, and any caching is left to whoever wraps this
    // factory.
    return newInstance();
  }

  public static ChargeAttemptManager_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ChargeAttemptManager newInstance() {
    return new ChargeAttemptManager();
  }

  // The JVM initializes this holder class only when create first reads INSTANCE, so the shared
  // factory is made lazily.
  public static final class InstanceHolder {
    private static final ChargeAttemptManager_Factory INSTANCE = new ChargeAttemptManager_Factory();

    private InstanceHolder() {
    }
  }
}
