package com.cynoza.biometric

import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import unnamed.BiometricAvailability
import unnamed.BiometricConfig
import unnamed.BiometricListener
import unnamed.BiometricManager
import unnamed.BiometricPromptFactory
import unnamed.CacheHolder
import unnamed.CacheStore
import unnamed.EmojiInitializer

val biometricModule by lazy {
    module {
        single {
            BiometricManager(BiometricPromptFactory(androidContext(), 0))
        }

        // Also bound to BiometricListener, so that type resolves to this same instance, which
        // reuses the BiometricManager single.
        single {
            BiometricAvailability(EmojiInitializer(androidContext(), 3), BiometricConfig(0, false), get<BiometricManager>())
        } bind BiometricListener::class

        // CacheStore lookups get this same CacheHolder.
        single {
            CacheHolder()
        } bind CacheStore::class
    }
}
