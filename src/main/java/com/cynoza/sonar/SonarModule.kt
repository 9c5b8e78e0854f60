/*
 * Koin module that gives a new PusherSonar on each request, also bound as SonarApi.
 */
package com.cynoza.sonar

import org.koin.dsl.bind
import org.koin.dsl.module
import unnamed.SonarApi

val sonarModule by lazy {
    module {
        factory<Sonar> {
            PusherSonar(
                get(),
                get(),
                get()
            )
        } bind SonarApi::class
    }
}
