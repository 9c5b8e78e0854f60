/*
 * Function object that starts reader discovery on the terminal service's NFC service, passing
 * along the disposable used to cancel discovery.
 */
package com.cynoza.cardreader.services

import io.reactivex.disposables.Disposable

class TerminalServiceNfcDiscovery(
    private val terminalService: TerminalService,
) : (Disposable) -> Unit {

    override fun invoke(discoveryCanceler: Disposable) {
        terminalService.nfcService.discoverReaders(discoveryCanceler)
    }
}
