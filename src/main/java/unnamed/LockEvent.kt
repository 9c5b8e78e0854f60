package unnamed

import com.cynoza.data.consumable.ConsumableValue

/**
 * An event of the biometric lock, handled once by whichever subscribed activity sees it first.
 */
abstract class LockEvent : ConsumableValue()
