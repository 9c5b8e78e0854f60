package com.cynoza.biometric.services

/**
 * Messages about biometric login that the data layer sends to the screens.
 */
interface BiometricMessaging {
    enum class Message {
        EMPTY,
        BIOMETRIC_LOGIN_FALLBACK,
        BIOMETRIC_KEY_INVALIDATED
    }
}
