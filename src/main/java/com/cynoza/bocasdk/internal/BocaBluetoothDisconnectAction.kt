/*
 * On invoke, clears the Bluetooth system's writer and socket, then emits Disconnected on its data
 * relay.
 */
package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData

internal class BocaBluetoothDisconnectAction(private val system: BocaBluetoothSystem): Function0<Unit> {
    override fun invoke() {
        system.writer = null
        system.socket = null
        
        system.dataRelay.onNext(BocaResponseData.Disconnected)
    }
}
