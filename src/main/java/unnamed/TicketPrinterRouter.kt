/*
 * Picks the printer implementation for a ticket printing type, using the repository's current type
 * when none is given.
 */
package unnamed

import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.printing.boca.BocaTicketPrinter
import com.cynoza.printing.stario.StarConnector
import com.cynoza.printing.stario.StarTicketPrinter

class TicketPrinterRouter(
    val ticketPrinterRepository: TicketPrinterRepository,
    val defaultPrinterApi: TicketPrinterController,
    val starPrinterApi: StarTicketPrinter,
    val starConnectorApi: StarConnector,
    val bocaBluetoothPrinterApi: BocaTicketPrinter,
    val bocaWifiPrinterApi: BocaTicketPrinter
) {
    fun getPrinterApi(type: TicketPrintingType?): ConnectivityTask {
        val curType = type ?: ticketPrinterRepository.currentTicketPrinterType
        // Chosen by the position of the printer type in TicketPrintingType
        return when (curType.ordinal) {
            // Ordinals 1, 2 and 3 select the Star, Bluetooth Boca and Wi-Fi Boca printers. Ordinal
            // 0 and any later ordinal fall back to defaultPrinterApi.
            1 -> starPrinterApi
            2 -> bocaBluetoothPrinterApi
            3 -> bocaWifiPrinterApi
            else -> defaultPrinterApi
        }
    }
}
