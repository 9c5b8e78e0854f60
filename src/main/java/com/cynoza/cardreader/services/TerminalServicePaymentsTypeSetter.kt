/*
 * Function object that saves the chosen payments collection type on the terminal service. It
 * changes no other state and starts no discovery or connection.
 */
package com.cynoza.cardreader.services

import com.cynoza.data.cardreader.CardReaderRepository

class TerminalServicePaymentsTypeSetter(
    private val terminalService: TerminalService,
) : (CardReaderRepository.PaymentsCollectionType) -> Unit {

    override fun invoke(paymentsCollectionType: CardReaderRepository.PaymentsCollectionType) {
        terminalService.paymentsCollectionType = paymentsCollectionType
    }
}
