/*
 * Exposes the Koin analytics module from AnalyticsModuleKt as a static constant.
 */
package com.cynoza.analytics;

import org.koin.core.module.Module;

public abstract class AnalyticsModule {
    public static final Module analyticsModule = AnalyticsModuleKt.getAnalyticsModule();
}
