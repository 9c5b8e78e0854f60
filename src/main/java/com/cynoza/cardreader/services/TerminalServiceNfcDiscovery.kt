package com.cynoza.cardreader.services

import unnamed.Disposable

class TerminalServiceNfcDiscovery(
    private val terminalService: TerminalService,
) : (Disposable) -> Unit {

    override fun invoke(discoveryCanceler: Disposable) {
        // Always targets the NFC service, whatever getConnectionService would return.
        terminalService.nfcService.discoverReaders(discoveryCanceler)
    }
}
