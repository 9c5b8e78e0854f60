package unnamed

/**
 * What the screens inject to hear about biometric login.
 */
interface BiometricListener
