package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData

internal class BocaBluetoothReachabilityListener(private val system: BocaBluetoothSystem): Function1<Boolean, Unit> {
    override fun invoke(canPrint: Boolean) {
        // Emits only on a change of state, so repeated callbacks with the same value do not
        // re-send ConnectionSuccessful or Disconnected.
        if (system.dataRelay.currentValue() != BocaResponseData.ConnectionSuccessful && canPrint) {
            system.dataRelay.onNext(BocaResponseData.ConnectionSuccessful)
        } else if (system.dataRelay.currentValue() != BocaResponseData.Disconnected && !canPrint) {
            system.dataRelay.onNext(BocaResponseData.Disconnected)
        }
    }
}
