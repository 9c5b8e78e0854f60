package com.cynoza.printing.boca

import com.cynoza.bocasdk.model.BocaResponseData
import com.cynoza.extensions.postSyncValue
import unnamed.Data
import unnamed.Handler

internal class BocaTicketPrinter2(
    private val ticketPrinter: BocaTicketPrinter
) : (BocaResponseData?) -> Unit {
    /**
     * Turns connection state changes into cache posts; any other value, including null, is
     * ignored.
     */
    override fun invoke(value: BocaResponseData?) {
        when (value) {
            BocaResponseData.CONNECTED -> {
                // A repeated CONNECTED is dropped, so the holder is posted once per connection.
                if (ticketPrinter.connected) return
                ticketPrinter.connected = true
                ticketPrinter.retryCount = 0
                ticketPrinter.cache.postSyncValue(ticketPrinter, Data.Source.Holder(ticketPrinter))
            }
            BocaResponseData.UNAVAILABLE -> {
                ticketPrinter.connected = false
                ticketPrinter.retryCount = 0
                // Unlike cancellation, unavailability is posted even when already disconnected.
                ticketPrinter.cache.postSyncValue(ticketPrinter, Data.Source.ConnectionUnavailable(ticketPrinter, Handler(13)))
            }
            BocaResponseData.CANCELLED -> {
                // Cancellation is only reported when a connection was up.
                if (!ticketPrinter.connected) return
                ticketPrinter.connected = false
                ticketPrinter.retryCount = 0
                ticketPrinter.cache.postSyncValue(ticketPrinter, Data.Source.ConnectionCancelled(ticketPrinter))
            }
            else -> { }
        }
    }
}
