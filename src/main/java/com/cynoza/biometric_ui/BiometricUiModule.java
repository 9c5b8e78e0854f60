/*
 * Exposes the Koin biometric UI module from BiometricUiModuleKt as a static constant.
 */
package com.cynoza.biometric_ui;

import org.koin.core.module.Module;

public abstract class BiometricUiModule {
    public static final Module biometricUiModule = BiometricUiModuleKt.getBiometricUiModule();
}
