package com.cynoza.printing.boca

import com.cynoza.extensions.postSyncValue
import unnamed.Data
import unnamed.ErrorHandler

internal class BocaTicketPrinterPrint2(
    private val ticketPrinter: BocaTicketPrinter
) : (Error) -> Unit {
    /**
     * Every error posts the same error result; its details are not used.
     */
    override fun invoke(value: Error) {
        ticketPrinter.cache.postSyncValue(ticketPrinter, Data.Source.ErrorResult(ticketPrinter, ErrorHandler(13)))
    }
}
