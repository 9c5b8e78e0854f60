/*
 * Passes a successfully fetched token string unchanged to the Stripe connection-token callback's
 * onSuccess.
 */
package com.cynoza.cardreader.services

import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback

class TerminalServiceTokenSuccessHandler(private val callback: ConnectionTokenCallback) : (String) -> Unit {

    override fun invoke(token: String) {
        callback.onSuccess(token)
    }
}
