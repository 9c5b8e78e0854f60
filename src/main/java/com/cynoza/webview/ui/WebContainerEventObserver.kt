package com.cynoza.webview.ui

import com.cynoza.data.consumable.ConsumableValue
import unnamed.BridgeEvent
import androidx.lifecycle.Observer

// Type 0 observes view updates; any other type observes bridge updates.
class WebContainerEventObserver(private val activity: WebContainerActivity, private val observerType: Int) : Observer<Any?> {
    /**
     * The branch is fixed by observerType at construction, so each instance handles only one kind
     * of value.
     */
    override fun onChanged(value: Any?) {
        when (observerType) {
            0 -> {
                // A null value is ignored, and each update is applied once through consume.
                val event = value as ConsumableValue?
                event?.consume(ViewUpdateAction(event, activity))
            }
            else -> {
                // A null bridge value is ignored.
                val bridgeEvent = value as BridgeEvent?
                bridgeEvent?.consume(BridgeEventAction(bridgeEvent, activity))
            }
        }
    }
}
