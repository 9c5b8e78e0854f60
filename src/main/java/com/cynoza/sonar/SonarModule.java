/*
 * Exposes the Kotlin side's sonarModule as a static field.
 */
package com.cynoza.sonar;

import org.koin.core.module.Module;

public abstract class SonarModule {
    public static final Module sonarModule = SonarModuleKt.getSonarModule();
}
