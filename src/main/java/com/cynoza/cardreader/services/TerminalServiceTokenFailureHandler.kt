/*
 * On a token failure, cancels discovery on the current connection service and clears cached
 * credentials if a terminal exists. It then sends ConnectionReset to both the Bluetooth and NFC
 * error streams.
 */
package com.cynoza.cardreader.services

import unnamed.ConnectionReset

class TerminalServiceTokenFailureHandler(private val terminalService: TerminalService) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        terminalService.getConnectionService().cancelDiscovery()
        terminalService.getTerminalOrNull()?.clearCachedCredentials()
        terminalService.bluetoothService.errorSubject.onNext(ConnectionReset())
        terminalService.nfcService.errorSubject.onNext(ConnectionReset())
    }
}
