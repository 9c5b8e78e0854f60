/*
 * Function object that saves the given string as the terminal service's EMV location.
 */
package com.cynoza.cardreader.services

class TerminalServiceEmvLocationSetter(
    private val terminalService: TerminalService,
) : (String) -> Unit {

    override fun invoke(location: String) {
        terminalService.emvLocation = location
    }
}
