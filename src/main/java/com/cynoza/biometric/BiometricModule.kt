package com.cynoza.biometric

import androidx.biometric.BiometricManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module
import unnamed.BiometricAuth
import unnamed.BiometricAvailability
import unnamed.BiometricListener
import unnamed.RemoteConfigClient

val biometricModule by lazy {
    module {
        single {
            BiometricManager.from(androidContext())
        }

        // Also bound to BiometricListener and BiometricAuth, so those types resolve to this same
        // instance.
        single {
            BiometricAvailability(androidContext())
        } binds arrayOf(BiometricListener::class, BiometricAuth::class)

        // The Firebase remote config flags that the login, settings and lock screens read.
        single {
            RemoteConfigClient(get())
        }
    }
}
