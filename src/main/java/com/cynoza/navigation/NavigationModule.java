package com.cynoza.navigation;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class NavigationModule {

    /**
     * Built once, on first access. Kotlin's lazy synchronizes the initializer by default.
     */
    public static final Lazy navigationModule = (LazyKt.lazy(NavigationModuleKt$navigationModule$2.INSTANCE));
}
