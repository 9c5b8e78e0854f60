/*
 * Function object that starts reader discovery on the terminal service's Bluetooth service,
 * passing along the disposable used to cancel discovery.
 */
package com.cynoza.cardreader.services

import io.reactivex.disposables.Disposable

class TerminalServiceBluetoothDiscovery(private val terminalService: TerminalService) : (Disposable) -> Unit {

    override fun invoke(discoveryCanceler: Disposable) {
        terminalService.bluetoothService.discoverReaders(discoveryCanceler)
    }
}
