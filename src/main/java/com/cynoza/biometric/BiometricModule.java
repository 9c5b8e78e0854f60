package com.cynoza.biometric;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class BiometricModule {
    public static final Lazy biometricModule = LazyKt.lazy(BiometricModuleKt$biometricModule$2.INSTANCE);
}
