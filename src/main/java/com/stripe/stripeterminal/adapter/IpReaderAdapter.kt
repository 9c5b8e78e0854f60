/*
 * Discovers IP-connected readers by asking IpReaderController for the reader list, using the
 * current connection token and the configured location. discoverReaders installs a
 * DiscoverReadersOperation as the current operation and runs it on the caller's thread. That
 * thread reports the list to the listener once, then blocks until cancelDiscoverReaders completes
 * the operation, so the cancel call has to come from another thread.
 */
package com.stripe.stripeterminal.adapter

import com.stripe.stripeterminal.ConnectionTokenManager
import com.stripe.stripeterminal.callable.DiscoveryListener
import com.stripe.stripeterminal.callable.ReaderDisplayListener
import com.stripe.stripeterminal.callable.ReaderSoftwareUpdateListener
import com.stripe.stripeterminal.ipreader.IpReaderController
import com.stripe.stripeterminal.log.Log
import com.stripe.stripeterminal.model.external.DiscoveryConfiguration
import com.stripe.stripeterminal.model.external.PaymentIntent
import com.stripe.stripeterminal.model.external.Reader
import com.stripe.stripeterminal.model.external.ReaderSoftwareUpdate
import com.stripe.stripeterminal.model.external.TerminalException
import com.stripe.stripeterminal.model.external.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.model.internal.PaymentMethodData

internal class IpReaderAdapter(
    private val ipReaderController: IpReaderController,
    private val connectionTokenManager: ConnectionTokenManager
) : Adapter() {

    override fun disconnectReader() {
        TODO("not implemented")
    }

    companion object {
        private val LOGGER = Log.getLogger(IpReaderAdapter::class.java)
    }

    override fun cancelCollectPaymentMethod() {
        TODO("not implemented")
    }

    override fun cancelDiscoverReaders(success: Boolean) {
        LOGGER.d("cancelDiscoverReaders")
        // If no operation has started yet, the cancel is only recorded in operationToCancel.
        // Otherwise it reaches the operation only when discovery is the current one, and any other
        // operation is left alone with just a logged warning.
        if (operationInProgress.javaClass == NullOperation::class.java) {
            operationToCancel = DiscoverReadersOperation::class.java
        } else if (verifyOperationInProgress(DiscoverReadersOperation::class.java)) {
            (operationInProgress as DiscoverReadersOperation).cancel(success)
        }
    }

    override fun checkForUpdate(): ReaderSoftwareUpdate {
        TODO("not implemented")
    }

    override fun collectPaymentMethod(
        paymentIntent: PaymentIntent,
        listener: ReaderDisplayListener
    ): PaymentMethodData {
        TODO("not implemented")
    }

    override fun connectReader(reader: Reader): Reader {
        TODO("not implemented")
    }

    @Throws(TerminalException::class)
    override fun discoverReaders(
        config: DiscoveryConfiguration,
        listener: DiscoveryListener
    ) {
        LOGGER.d("discoverReaders")
        // The operation is assigned before execute so that a concurrent cancelDiscoverReaders can
        // find it and release the blocked call.
        operationInProgress = DiscoverReadersOperation(config, listener)
        operationInProgress.execute()
    }

    override fun installUpdate(
        update: ReaderSoftwareUpdate,
        listener: ReaderSoftwareUpdateListener
    ) {
        TODO("not implemented")
    }

    override fun readReusableCard(listener: ReaderDisplayListener): PaymentMethodData {
        TODO("not implemented")
    }

    inner class DiscoverReadersOperation constructor(
        private val config: DiscoveryConfiguration,
        private val listener: DiscoveryListener
    ) : ReaderOperation<Void?>() {
        override fun execute(): Void? {
            listener.onUpdateDiscoveredReaders(
                ipReaderController.discoverReaders(connectionTokenManager.token, config.location)
            )
            // Blocks here after the single listener update. cancel(true) makes this return null,
            // while cancel(false) makes get() throw the CANCELED TerminalException out of
            // discoverReaders.
            return get()
        }

        /**
         * The success flag picks the outcome: true ends discovery normally with a null result, and
         * false fails the waiting call with CANCELED.
         */
        internal fun cancel(success: Boolean) {
            if (success) {
                set(null)
            } else {
                setException(
                    TerminalException(
                        TerminalErrorCode.CANCELED,
                        "DiscoverReaders was canceled by the user"
                    )
                )
            }
        }
    }
}
