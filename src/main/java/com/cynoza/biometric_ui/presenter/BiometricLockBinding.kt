package com.cynoza.biometric_ui.presenter

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import unnamed.BiometricLockObserver
import unnamed.LaunchIntentEvent
import unnamed.LockEvent
import unnamed.LockStateListener

/**
 * Subscribes and unsubscribes an activity to the biometric lock events of a LockStateListener.
 * When a launch event is consumed, its intent is started from the activity.
 */
object BiometricLockBinding {
    @JvmStatic
    fun subscribe(source: LockStateListener, activity: AppCompatActivity) {
        // Null events are ignored. Every other event is consumed, but only a LaunchIntentEvent
        // starts an activity.
        val observer = { event: LockEvent? ->
            if (event != null) {
                event.consume {
                    if (event is LaunchIntentEvent) {
                        activity.startActivity(event.intent)
                    }
                }
            }
        }
        (source as BiometricLockObserver).eventQueue.observe(
            activity,
            Observer(observer)
        )
    }

    @JvmStatic
    fun unsubscribe(source: LockStateListener, activity: AppCompatActivity) {
        (source as BiometricLockObserver).eventQueue.removeObservers(activity)
    }
}
