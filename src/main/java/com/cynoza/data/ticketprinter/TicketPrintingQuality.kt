/*
 * Print quality; scalingFactor is 2 for STANDARD, the default, and 1 for HIGH.
 */
package com.cynoza.data.ticketprinter

enum class TicketPrintingQuality(val scalingFactor: Int) {
    STANDARD(2), HIGH(1);

    companion object {
        val default: TicketPrintingQuality get() = STANDARD
    }
}
