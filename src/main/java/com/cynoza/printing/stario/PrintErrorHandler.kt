/*
 * Ignores the details of whatever `Error` it receives and posts the same `SourceErrorResult` with
 * `ErrorHandler(13)` to the printer's cache.
 */
package com.cynoza.printing.stario

import com.cynoza.extensions.postSyncValue
import unnamed.ErrorHandler
import unnamed.SourceErrorResult

internal class PrintErrorHandler(
    private val printer: StarTicketPrinter
) : (Error) -> Unit {

    override fun invoke(error: Error) {
        printer.cache.postSyncValue(printer, SourceErrorResult(printer, ErrorHandler(13)))
    }
}
