/*
 * Callback that stores a non-null retry count on the printer; a null value throws.
 */
package com.cynoza.printing.boca

internal class BocaTicketPrinter1(
    private val ticketPrinter: BocaTicketPrinter
) : (Int?) -> Unit {
    override fun invoke(value: Int?) {
        ticketPrinter.retryCount = value!!
    }
}
