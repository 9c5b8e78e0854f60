/*
 * Closes the connection if it is open, or always when force is true.
 */
package com.cynoza.printing.boca

internal suspend fun BocaTicketPrinter.disconnectFrom(force: Boolean) {
    boca.connection.run {
        if (force || isConnected()) close()
    }
}
