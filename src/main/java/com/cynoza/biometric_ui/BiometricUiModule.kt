/*
 * Declares the Koin graph for the biometric screens: two view models are built per owner from
 * dependencies resolved out of the graph, while one lock observer is shared across the app and
 * exposed under two types.
 */
package com.cynoza.biometric_ui

import com.cynoza.data.EnvironmentManager
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.user.UserRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module
import unnamed.BiometricLockObserver
import unnamed.BiometryViewModel
import unnamed.LockStateListener
import unnamed.TimeSource
import unnamed.UserViewModel

/**
 * The module is created on the first read of this property, and that same instance is returned on
 * every later read.
 */
val biometricUiModule by lazy {
    module {
        viewModel {
            BiometryViewModel(
                biometric = get(),
                analytics = get(),
                userRepository = get<UserRepository>(),
                biometryConfigRepository = get<BiometryConfigRepository>(),
                environmentManager = get<EnvironmentManager>(),
                loginDataRepository = get<LoginDataRepository>(),
                protectedCredentialsRepository = get<ProtectedCredentialsRepository>(),
                remoteConfig = get(),
            )
        }

        viewModel {
            UserViewModel(
                userRepository = get(),
            )
        }

        // Each request creates a new instance; the singleton below receives one when it is built
        // and keeps it.
        factory { TimeSource() }
        // It is also bound as LockStateListener, so a request for either type returns this same
        // instance.
        single<BiometricLockObserver> {
            BiometricLockObserver(
                analytics = get(),
                biometric = get(),
                biometryConfigRepository = get(),
                timeSource = get(),
                userRepository = get(),
                appRouter = get(),
            )
        } binds arrayOf(BiometricLockObserver::class, LockStateListener::class)
    }
}
