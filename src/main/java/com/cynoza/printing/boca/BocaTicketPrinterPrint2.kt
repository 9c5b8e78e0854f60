/*
 * Error callback that posts a generic error result to the cache and ignores the error's contents.
 */
package com.cynoza.printing.boca

import com.cynoza.extensions.postSyncValue
import unnamed.SourceErrorResult
import unnamed.ErrorHandler

internal class BocaTicketPrinterPrint2(
    private val ticketPrinter: BocaTicketPrinter
) : (Error) -> Unit {
    override fun invoke(value: Error) {
        ticketPrinter.cache.postSyncValue(ticketPrinter, SourceErrorResult(ticketPrinter, ErrorHandler(13)))
    }
}
