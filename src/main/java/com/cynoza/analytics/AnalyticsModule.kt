package com.cynoza.analytics

import org.koin.dsl.module
import unnamed.AnalyticsConfig
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2

val analyticsModule by lazy {
    module {
        // Koin creates singles on first get, so this may precede AnalyticsTracker.
        single {
            AnalyticsTracker2(get<AnalyticsConfig>(), get<AnalyticsTracker>(), get())
        }

        single {
            AnalyticsTracker(get<AnalyticsConfig>(), get())
        }
    }
}
