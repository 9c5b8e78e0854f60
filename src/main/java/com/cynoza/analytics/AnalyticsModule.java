package com.cynoza.analytics;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class AnalyticsModule {
    public static final Lazy analyticsModule = LazyKt.lazy(AnalyticsModuleKt$analyticsModule$2.INSTANCE);
}
