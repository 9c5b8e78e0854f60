/*
 * Wraps a ConnectivityTask in a ConsumableValueWrapper subclass.
 */
package unnamed

class SourceHolder(val source: ConnectivityTask): ConsumableValueWrapper()
