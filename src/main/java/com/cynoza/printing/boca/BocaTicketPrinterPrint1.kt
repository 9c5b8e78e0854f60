/*
 * Callback that sets up the printer for one job, writes the tray path, and then starts sending the
 * file. The send runs in the printer's own coroutine scope on the IO dispatcher, so invoke returns
 * before any page is written.
 */
package com.cynoza.printing.boca

import com.cynoza.bocasdk.model.BocaOrientation
import com.cynoza.bocasdk.model.BocaPath
import com.cynoza.bocasdk.model.BocaResolution
import com.cynoza.bocasdk.model.BocaStockSize
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.data.ticketprinter.TicketPrintingResolution
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BocaConfiguration
import java.io.File

internal class BocaTicketPrinterPrint1(
    private val ticketPrinter: BocaTicketPrinter,
    private val printer: TicketPrinter,
    private val pdfFile: File
) : () -> Unit {
    override fun invoke(): Unit = with(ticketPrinter) {
        // Set configuration's values before sending any data to the printer
        val resolutionValue = printer.resolution?.value ?: TicketPrintingResolution.default.value
        // An unmatched resolution value falls back to X200 instead of failing.
        val bocaResolution = BocaResolution.values().find { it.value == resolutionValue } ?: BocaResolution.X200
        val path = BocaPath.P1
        // sendPrinterCommands reads the scaled size, orientation, path and scaling factor from
        // this configuration, so it must be set before the launch. A missing quality gives a
        // scaling factor of 1.
        boca.configuration = BocaConfiguration(
            path,
            BocaOrientation.Landscape,
            bocaResolution,
            BocaStockSize.CONCERT,
            printer.quality?.scalingFactor ?: 1
        )
        // Pass the tray path
        boca.connection.write(path.toString())
        // The launch is not awaited, so errors and completion surface only through the printer's
        // own callbacks.
        launch(Dispatchers.IO) { sendPrinterCommands(pdfFile) }
    }
}
