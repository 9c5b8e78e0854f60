/*
 * Implements BiometricListener and exposes one relay, cache, whose values are nullable
 * DeviceUpdatePayload objects.
 */
package unnamed

class CacheHolder : BiometricListener {
   val cache: BehaviorSubjectRelay<DeviceUpdatePayload?> = BehaviorSubjectRelay()
}
