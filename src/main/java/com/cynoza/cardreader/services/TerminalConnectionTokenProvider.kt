/*
 * Supplies Stripe Terminal connection tokens from the repository's EMV token stream, using the
 * first value emitted for each request. A non-empty token completes the SDK callback and an empty
 * one fails it with a network hint. A stream error goes to the terminal service instead of the
 * callback.
 */
package com.cynoza.cardreader.services

import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import io.reactivex.rxkotlin.subscribeBy

class TerminalConnectionTokenProvider(
    private val terminalService: TerminalService
) : ConnectionTokenProvider {

    override fun fetchConnectionToken(callback: ConnectionTokenCallback) {
        // take(1) ends the subscription after one value, so later token updates cannot call the
        // same callback again.
        terminalService.cardReaderRepository
            .getEmvTokenObservable()
            .take(1)
            .subscribeBy(
                onError = {
                    terminalService.onConnectionTokenError(it)
                },
                onNext = { token ->
                    if (token.isNotEmpty()) {
                        callback.onSuccess(token)
                    } else {
                        callback.onFailure(
                            ConnectionTokenException(
                                detailedMessage = "Check your network connection and retry."
                            )
                        )
                    }
                }
            )
    }
}
