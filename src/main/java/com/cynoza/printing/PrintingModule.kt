package com.cynoza.printing

import com.cynoza.bocasdk.bocaSdkModule
import com.cynoza.printing.boca.BocaTicketPrinter
import com.cynoza.printing.stario.StarConnector
import com.cynoza.printing.stario.StarTicketPrinter
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import unnamed.TicketPrinterController
import unnamed.TicketPrinterRouter

/**
 * Built lazily once, so every Koin start reuses the same module instance.
 */
val printingModule by lazy {
    module {

        // Loading this module also loads bocaSdkModule's definitions.
        includes(bocaSdkModule)

        // One router per container. The printers built inside it are not registered, so nothing
        // else gets them from Koin.
        single {
            // The two Boca printers differ only in their named communication. Both names must be
            // registered, or resolving the router fails.
            TicketPrinterRouter(
                ticketPrinterRepository = get(),
                ticketPrinterController = TicketPrinterController(
                    analyticsTracker = get()
                ),
                starTicketPrinter = StarTicketPrinter(
                    context = androidApplication(),
                    analyticsTracker = get(),
                    ticketPrinterRepository = get()
                ),
                starConnector = StarConnector(
                    context = androidApplication()
                ),
                bocaBluetoothPrinter = BocaTicketPrinter(
                    application = androidApplication(),
                    analyticsTracker = get(),
                    ticketPrinterRepository = get(),
                    bocaCommunication = get(named("BocaBluetooth"))
                ),
                bocaWifiPrinter = BocaTicketPrinter(
                    application = androidApplication(),
                    analyticsTracker = get(),
                    ticketPrinterRepository = get(),
                    bocaCommunication = get(named("BocaWifi"))
                )
            )
        }
    }
}
