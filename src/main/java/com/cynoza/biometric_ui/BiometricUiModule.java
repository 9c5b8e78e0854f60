package com.cynoza.biometric_ui;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BiometricUiModule {
    public static final Lazy biometricUiModule = LazyKt.lazy(BiometricUiModuleKt$biometricUiModule$2.INSTANCE);
}
