package unnamed

/**
 * The biometric key can't be used any more, and the stored lock setup was dropped.
 */
class BiometryKeyInvalidated : BiometryEvent()
