/*
 * On invoke, clears the Wi-Fi system's writer and socket, then emits Disconnected on its data
 * relay.
 */
package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData

internal class BocaWifiDisconnectAction(private val system: BocaWifiSystem): Function0<Unit> {
    override fun invoke() {
        system.writer = null
        system.socket = null
        
        system.dataRelay.onNext(BocaResponseData.Disconnected)
    }
}
