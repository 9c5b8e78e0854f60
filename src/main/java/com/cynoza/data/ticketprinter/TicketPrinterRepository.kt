/*
 * Saves the chosen ticket printer through SharedPreferencesManager under the ticket_printer key
 * and reads it back, giving TicketPrinter.default when nothing is stored.
 */
package com.cynoza.data.ticketprinter

import com.cynoza.data.SharedPreferencesManager

class TicketPrinterRepository(private val sharedPreferencesManager: SharedPreferencesManager) {

    /**
     * Reads storage again on each access, so keep the result instead of repeating the call.
     */
    val currentTicketPrinter: TicketPrinter
        get() = sharedPreferencesManager
            .getObject(PROPERTY_TICKET_PRINTER, PROPERTY_TICKET_PRINTER, TicketPrinter::class.java)
            ?: TicketPrinter.default

    val currentTicketPrinterType: TicketPrintingType get() = currentTicketPrinter.printingType

    fun saveTicketPrinter(printer: TicketPrinter) {
        sharedPreferencesManager.saveObject(PROPERTY_TICKET_PRINTER, PROPERTY_TICKET_PRINTER, printer)
    }

    companion object {
        const val PROPERTY_TICKET_PRINTER = "ticket_printer"
    }
}
