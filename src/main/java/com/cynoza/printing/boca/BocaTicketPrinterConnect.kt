/*
 * Opens a session to the given address over the printer's connection.
 */
package com.cynoza.printing.boca

internal suspend fun BocaTicketPrinter.connectTo(address: String) {
    boca.connection.openSession(address)
}
