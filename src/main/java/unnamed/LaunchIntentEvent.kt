package unnamed

import android.content.Intent

/**
 * Asks the subscribed activity to start [intent] (the lock screen).
 */
class LaunchIntentEvent(val intent: Intent) : LockEvent()
