/*
 * Turns connection events into the printer's connected flag, a reset retry count, and one cache
 * post per change: a data source holder on connecting, an unavailable result on failure, and a
 * cancellation on disconnect.
 */
package com.cynoza.printing.boca

import com.cynoza.bocasdk.model.BocaResponseData
import com.cynoza.extensions.postSyncValue
import unnamed.ConnectionCancelled
import unnamed.ConnectionUnavailable
import unnamed.DataSourceHolder
import unnamed.Handler

internal class BocaTicketPrinter2(
    private val ticketPrinter: BocaTicketPrinter
) : (BocaResponseData?) -> Unit {
    override fun invoke(value: BocaResponseData?) {
        when (value) {
            BocaResponseData.ConnectionSuccessful -> {
                // A repeated ConnectionSuccessful is dropped, so the holder is posted once per connection.
                if (ticketPrinter.connected) return
                ticketPrinter.connected = true
                ticketPrinter.retryCount = 0
                ticketPrinter.cache.postSyncValue(ticketPrinter, DataSourceHolder(ticketPrinter))
            }
            BocaResponseData.ConnectionFailed -> {
                ticketPrinter.connected = false
                ticketPrinter.retryCount = 0
                // A failure is posted even when the printer was already disconnected, unlike the
                // other two events.
                ticketPrinter.cache.postSyncValue(ticketPrinter, ConnectionUnavailable(ticketPrinter, Handler(13)))
            }
            BocaResponseData.Disconnected -> {
                // A disconnect is reported only after a successful connection, so repeated
                // disconnects post nothing.
                if (!ticketPrinter.connected) return
                ticketPrinter.connected = false
                ticketPrinter.retryCount = 0
                ticketPrinter.cache.postSyncValue(ticketPrinter, ConnectionCancelled(ticketPrinter))
            }
            else -> { }
        }
    }
}
