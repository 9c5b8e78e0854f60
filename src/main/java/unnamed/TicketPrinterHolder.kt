/*
 * Wraps a TicketPrinter instance as one PrinterState value.
 */
package unnamed

import com.cynoza.data.ticketprinter.TicketPrinter

class TicketPrinterHolder(val ticketPrinter: TicketPrinter) : PrinterState()
