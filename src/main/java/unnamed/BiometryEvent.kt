package unnamed

/**
 * What the biometry view model sends to the biometric lock settings screen.
 */
abstract class BiometryEvent
