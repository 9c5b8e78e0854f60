/*
 * Splits bytes read from the Bluetooth printer into status events. One MessageRead goes out first.
 * Each byte matching a BocaResponseStatusCode becomes its own status, and runs of other bytes
 * become one Custom status. Every status on the status relay is preceded by a StatusReport on the
 * data relay.
 */
package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaResponseData
import com.cynoza.bocasdk.model.BocaResponseStatusCode
import unnamed.BocaResponseStatus

internal class BocaBluetoothResponseParser(private val system: BocaBluetoothSystem): Function1<ByteArray, Unit> {
    override fun invoke(bytes: ByteArray) {
        system.dataRelay.onNext(BocaResponseData.MessageRead)

        val dataRelay = system.dataRelay
        val statusRelay = system.statusRelay

        // Known status bytes are reported one by one; printable bytes in between form a custom message.
        var incomplete = ""
        bytes.forEach { byte ->
            val code = BocaResponseStatusCode.values().firstOrNull { it.code == byte }
            if (code != null) {
                // Pending text is reported before the code that ends it, so order is kept: bytes
                // 'O','K',code give Custom "OK", then code.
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

        // Flushes text that no status byte followed.
        if (incomplete.isNotEmpty()) {
            dataRelay.onNext(BocaResponseData.StatusReport)
            statusRelay.onNext(BocaResponseStatus(BocaResponseStatusCode.Custom, incomplete))
        }
    }
}
