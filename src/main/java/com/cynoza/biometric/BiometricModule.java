/*
 * Exposes the Koin biometric module from BiometricModuleKt as a static constant.
 */
package com.cynoza.biometric;

import org.koin.core.module.Module;

public abstract class BiometricModule {
    public static final Module biometricModule = BiometricModuleKt.getBiometricModule();
}
