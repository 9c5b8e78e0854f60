/*
 * Supported print resolutions, each carrying its numeric value; X200 is the default.
 */
package com.cynoza.data.ticketprinter

enum class TicketPrintingResolution(val value: Int) {
    X200(200), X300(300), X600(600);

    companion object {
        val default: TicketPrintingResolution get() = X200
    }
}
