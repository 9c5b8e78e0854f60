package unnamed

/**
 * The source of biometric lock events that activities subscribe to (the BiometricLockObserver).
 */
interface LockStateListener
