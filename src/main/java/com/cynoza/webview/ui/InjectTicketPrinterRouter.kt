/*
 * Resolves a TicketPrinterRouter on each call by passing the qualifier, the optional parameters
 * function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import unnamed.KoinScopes
import unnamed.Qualifier
import unnamed.TicketPrinterRouter

class InjectTicketPrinterRouter(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> TicketPrinterRouter {
    override fun invoke(): TicketPrinterRouter = KoinScopes.getKoin(first).get(second, third, TicketPrinterRouter::class)
}
