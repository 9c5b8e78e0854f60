/*
 * Counts ticket acknowledgements against the printer's retry count. It posts a source holder once
 * the count reaches zero, and posts an error result for other status codes while tickets are still
 * pending.
 */
package com.cynoza.printing.boca

import com.cynoza.bocasdk.model.BocaResponseStatusCode
import com.cynoza.extensions.postSyncValue
import unnamed.BocaResponseStatus
import unnamed.ErrorHandler
import unnamed.SourceErrorResult
import unnamed.SourceHolder

internal class BocaTicketPrinter3(
    private val ticketPrinter: BocaTicketPrinter
) : (BocaResponseStatus) -> Unit {
    override fun invoke(value: BocaResponseStatus) {
        when (value.code) {
            BocaResponseStatusCode.TicketACK -> {
                if (ticketPrinter.retryCount > 0) ticketPrinter.retryCount -= 1
                // With a count of 2, the holder is posted on the second acknowledgement. An
                // acknowledgement that arrives at 0 posts it again.
                if (ticketPrinter.retryCount == 0) { ticketPrinter.cache.postSyncValue(ticketPrinter, SourceHolder(ticketPrinter)) }
            }
            else -> {
                // Once the count is zero, other codes post nothing.
                if (ticketPrinter.retryCount > 0) ticketPrinter.cache.postSyncValue(ticketPrinter, SourceErrorResult(ticketPrinter, ErrorHandler(13)))
            }
        }
    }
}
