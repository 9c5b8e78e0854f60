/*
 * Splits bytes read from the Wi-Fi printer into status events. One MessageRead goes out first.
 * Each byte equal to a BocaResponseStatusCode value becomes a status, and runs of other bytes
 * between them become a Custom status. Each status is paired with a StatusReport on the data
 * relay.
 */
package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData
import com.cynoza.bocasdk.model.BocaResponseStatusCode
import unnamed.BocaResponseStatus

internal class BocaWifiResponseParser(private val system: BocaWifiSystem): Function1<ByteArray, Unit> {
    override fun invoke(bytes: ByteArray) {
        system.dataRelay.onNext(BocaResponseData.MessageRead)

        val dataRelay = system.dataRelay
        val statusRelay = system.statusRelay

        // Known status bytes are reported one by one; printable bytes in between form a custom message.
        var incomplete = ""
        bytes.forEach { byte ->
            val code = BocaResponseStatusCode.values().firstOrNull { it.code == byte }
            if (code != null) {
                // Reports buffered text before the code that ends it: bytes 'E','R',code give
                // Custom "ER", then code.
                if (incomplete.isNotEmpty()) {
                    dataRelay.onNext(BocaResponseData.StatusReport)
                    statusRelay.onNext(BocaResponseStatus(BocaResponseStatusCode.Custom, incomplete))
                }

                dataRelay.onNext(BocaResponseData.StatusReport)
                statusRelay.onNext(BocaResponseStatus(code, null))

                incomplete = ""
            } else if (byte >= 32) {
                incomplete += byte.toInt().toChar()
            }
        }

        // Flushes trailing text with no status byte after it.
        if (incomplete.isNotEmpty()) {
            dataRelay.onNext(BocaResponseData.StatusReport)
            statusRelay.onNext(BocaResponseStatus(BocaResponseStatusCode.Custom, incomplete))
        }
    }
}
