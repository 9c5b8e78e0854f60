/*
 * Printer kinds; TicketPrinter.DEFAULT uses DEFAULT when nothing else is chosen.
 */
package com.cynoza.data.ticketprinter

enum class TicketPrintingType {
    DEFAULT,
    STAR,
    BOCA_BT,
    BOCA_WIFI
}
