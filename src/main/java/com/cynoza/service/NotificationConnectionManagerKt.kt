/*
 * Builds the Koin module for the service package lazily on first access. It registers
 * NotificationConnectionManager and NotificationTokenStore as singletons and binds the latter as
 * an AppInitializer.
 */
@file:JvmName("NotificationConnectionManagerKt")

package com.cynoza.service

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import unnamed.AppInitializer
import unnamed.NotificationTokenStore

val serviceModule by lazy {
    module {
        single {
            NotificationConnectionManager(
                androidContext(),
                get(),
                get()
            )
        }

        // The launcher's AppInitializer: it registers this device's push token at start.
        single { NotificationTokenStore(get(), get()) } bind AppInitializer::class
    }
}
