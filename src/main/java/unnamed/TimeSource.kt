package unnamed

/**
 * The clock handed to the BiometricLockObserver, which reads SystemClock.elapsedRealtime itself.
 */
class TimeSource
