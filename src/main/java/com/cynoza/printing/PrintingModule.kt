/*
 * Koin module that registers a single TicketPrinterRouter with one printer implementation per
 * printer type. It also includes the Boca SDK module, so that module's definitions load in the
 * same graph.
 */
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
 * The module is built on first access and then reused.
 */
val printingModule by lazy {
    module {

        includes(bocaSdkModule)

        // The router is a singleton, and every printer implementation below is created together
        // with it when it is first requested.
        single {
            // The two BocaTicketPrinter instances differ only in their boca dependency, which is
            // chosen by the "BocaBluetooth" or "BocaWifi" qualifier.
            TicketPrinterRouter(
                ticketPrinterRepository = get(),
                defaultPrinterApi = TicketPrinterController(
                    analytics = get()
                ),
                starPrinterApi = StarTicketPrinter(
                    application = androidApplication(),
                    analytics = get(),
                    ticketPrinterRepository = get()
                ),
                starConnectorApi = StarConnector(
                    application = androidApplication()
                ),
                bocaBluetoothPrinterApi = BocaTicketPrinter(
                    application = androidApplication(),
                    analytics = get(),
                    ticketPrinterRepository = get(),
                    boca = get(named("BocaBluetooth"))
                ),
                bocaWifiPrinterApi = BocaTicketPrinter(
                    application = androidApplication(),
                    analytics = get(),
                    ticketPrinterRepository = get(),
                    boca = get(named("BocaWifi"))
                )
            )
        }
    }
}
