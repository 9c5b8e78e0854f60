// Stand-in for the card-reader payment SDK (com.stripe.stripeterminal, not served): the callback
// types that the app hands to Terminal. Only the members that the app calls or implements.
package com.stripe.stripeterminal.external.callable

import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException

interface ErrorCallback {
    fun onFailure(e: TerminalException)
}

interface Callback : ErrorCallback {
    fun onSuccess()
}

interface ReaderCallback : ErrorCallback {
    fun onSuccess(reader: Reader)
}

interface PaymentIntentCallback : ErrorCallback {
    fun onSuccess(paymentIntent: PaymentIntent)
}

/** A running operation; cancel reports to the callback whether it could still be stopped. */
interface Cancelable {
    val isCompleted: Boolean
    fun cancel(callback: Callback)
}

interface ConnectionTokenCallback {
    fun onSuccess(token: String)
    fun onFailure(e: ConnectionTokenException)
}

/** Supplied by the app: where Terminal gets the connection token it needs to talk to readers. */
interface ConnectionTokenProvider {
    fun fetchConnectionToken(callback: ConnectionTokenCallback)
}

interface DiscoveryListener {
    fun onUpdateDiscoveredReaders(readers: List<Reader>)
}

/** Supplied by the app at initTerminal: told of every connection status change. */
interface TerminalListener {
    fun onConnectionStatusChange(status: ConnectionStatus) {}
}

/** Events of a Bluetooth reader while it is connected. */
interface ReaderListener {
    fun onStartInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable?) {}
    fun onReportReaderSoftwareUpdateProgress(progress: Float) {}
    fun onFinishInstallingUpdate(update: ReaderSoftwareUpdate?, e: TerminalException?) {}
    fun onReportAvailableUpdate(update: ReaderSoftwareUpdate) {}
    fun onReportLowBatteryWarning() {}
    fun onReportReaderEvent(readerEvent: ReaderEvent) {}
    fun onRequestReaderDisplayMessage(readerDisplayMessage: ReaderDisplayMessage) {}
    fun onRequestReaderInput(readerInput: ReaderInputOptions) {}
}
