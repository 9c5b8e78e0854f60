/*
 * Starts discovery on whichever connection service getConnectionService currently returns, passing
 * along the disposable that can cancel it.
 */
package com.cynoza.cardreader.services

import io.reactivex.disposables.Disposable

class TerminalServiceReaderDiscovery(
    private val terminalService: TerminalService,
) : (Disposable) -> Unit {

    override fun invoke(discoveryCanceler: Disposable) {
        terminalService.getConnectionService().discoverReaders(discoveryCanceler)
    }
}
