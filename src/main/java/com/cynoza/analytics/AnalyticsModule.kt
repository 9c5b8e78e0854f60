/*
 * Builds, on first access, a Koin module holding one AnalyticsTracker and one AnalyticsTracker2,
 * which receives that same AnalyticsTracker instance.
 */
package com.cynoza.analytics

import com.google.firebase.FirebaseApp
import org.koin.dsl.module
import unnamed.AnalyticsTracker
import unnamed.AnalyticsTracker2

val analyticsModule by lazy {
    module {
        single {
            // Dependencies resolve when this singleton is first requested, so declaring
            // AnalyticsTracker below it still works.
            AnalyticsTracker2(get<FirebaseApp>(), get<AnalyticsTracker>(), get())
        }

        single {
            AnalyticsTracker(get<FirebaseApp>(), get())
        }
    }
}
