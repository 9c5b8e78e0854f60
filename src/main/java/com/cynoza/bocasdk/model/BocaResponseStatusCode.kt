package com.cynoza.bocasdk.model

/**
 * Status bytes a Boca printer sends back (FGL status codes); Custom carries printable text instead.
 */
enum class BocaResponseStatusCode(val code: Byte) {
    Custom(-1),
    TicketACK(0x06),
    OutOfTickets(0x10),
    XOn(0x11),
    PowerOn(0x12),
    XOff(0x13),
    Nak(0x15),
    PaperJam(0x18),
    IllegalData(0x19),
}
