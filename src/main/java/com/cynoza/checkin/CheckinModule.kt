/*
 * Declares a lazily built Koin module that supplies CheckInViewModel, resolving its five
 * constructor dependencies from the container.
 */
package com.cynoza.checkin

import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.checkin.CheckInRepository
import com.cynoza.data.format.Formatter
import com.cynoza.data.user.UserRepository
import org.koin.dsl.module
import unnamed.AnalyticsTracker

val checkInModule by lazy {
    module {
        // factory builds a new view model on every resolution; each get throws if its type has no
        // loaded definition.
        factory {
            CheckInViewModel(
                get<CheckInRepository>(),
                get<EnvironmentManager>(),
                get<Formatter>(),
                get<AnalyticsTracker>(),
                get<UserRepository>()
            )
        }
    }
}
