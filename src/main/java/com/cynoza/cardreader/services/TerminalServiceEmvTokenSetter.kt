/*
 * Saves a new EMV token on the terminal service. An empty token also clears discoveryRequested on
 * both the Bluetooth and NFC services.
 */
package com.cynoza.cardreader.services

class TerminalServiceEmvTokenSetter(
    private val terminalService: TerminalService,
) : (String) -> Unit {

    override fun invoke(token: String) {
        terminalService.emvToken = token
        if (token.isEmpty()) {
            terminalService.bluetoothService.discoveryRequested = false
            terminalService.nfcService.discoveryRequested = false
        }

    }
}
