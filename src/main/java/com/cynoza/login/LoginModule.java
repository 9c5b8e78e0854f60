package com.cynoza.login;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LoginModule {

    /**
     * Built once, on first access. Kotlin's lazy synchronizes the initializer by default.
     */
    public static final Lazy loginModule = LazyKt.lazy(LoginModuleKt$loginModule$2.INSTANCE);
}
