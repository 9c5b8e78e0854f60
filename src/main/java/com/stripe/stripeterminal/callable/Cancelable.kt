/*
 * Adapts a session's cancelable operation to the public Cancelable interface, sending cancel
 * requests and completion checks straight to that operation.
 */
package com.stripe.stripeterminal.callable

import com.stripe.stripeterminal.TerminalSession
import com.stripe.stripeterminal.external.callable.Callback

internal class Cancelable(private val operation: TerminalSession.CancelableOperation) : com.stripe.stripeterminal.external.callable.Cancelable {
    override fun cancel(callback: Callback) = operation.startCancel(callback)
    override fun isCompleted() = operation.isCompleted()
}
