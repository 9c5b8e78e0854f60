/*
 * Turns a reachability flag into ConnectionSuccessful or Disconnected on the Bluetooth system's
 * data relay.
 */
package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData

internal class BocaBluetoothReachabilityListener(private val system: BocaBluetoothSystem): Function1<Boolean, Unit> {
    override fun invoke(canPrint: Boolean) {
        // Emits only when the relay's current value differs, so repeated flags add no duplicate
        // events; a relay with no value yet counts as different.
        if (system.dataRelay.value != BocaResponseData.ConnectionSuccessful && canPrint) {
            system.dataRelay.onNext(BocaResponseData.ConnectionSuccessful)
        } else if (system.dataRelay.value != BocaResponseData.Disconnected && !canPrint) {
            system.dataRelay.onNext(BocaResponseData.Disconnected)
        }
    }
}
