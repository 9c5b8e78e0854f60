package unnamed

/**
 * The device's biometric authentication, as the login and settings code receive it.
 */
interface BiometricAuth
