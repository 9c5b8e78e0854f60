/*
 * Turns a reachability flag into ConnectionSuccessful or Disconnected on the Wi-Fi system's data
 * relay.
 */
package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData

internal class BocaWifiReachabilityListener(private val system: BocaWifiSystem): Function1<Boolean, Unit> {
    override fun invoke(canPrint: Boolean) {
        // Emits only on change, so a repeated flag is ignored; a relay holding no value yet always
        // emits.
        if (system.dataRelay.value != BocaResponseData.ConnectionSuccessful && canPrint) {
            system.dataRelay.onNext(BocaResponseData.ConnectionSuccessful)
        } else if (system.dataRelay.value != BocaResponseData.Disconnected && !canPrint) {
            system.dataRelay.onNext(BocaResponseData.Disconnected)
        }
    }
}
