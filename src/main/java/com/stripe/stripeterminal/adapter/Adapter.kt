/*
 * Declares the operations a reader backend supplies and tracks one long-running reader operation
 * at a time. Each operation passes its outcome through a SettableFuture: one thread blocks in
 * get() while another completes it with set() or setException(). operationInProgress starts as a
 * NullOperation, so it is never null. The assert and verify helpers check, by exact runtime class,
 * that a callback targets the current operation before it acts.
 */
package com.stripe.stripeterminal.adapter

import com.google.common.util.concurrent.SettableFuture
import com.stripe.stripeterminal.callable.DiscoveryListener
import com.stripe.stripeterminal.callable.ReaderDisplayListener
import com.stripe.stripeterminal.callable.ReaderSoftwareUpdateListener
import com.stripe.stripeterminal.log.Log
import com.stripe.stripeterminal.model.external.DiscoveryConfiguration
import com.stripe.stripeterminal.model.external.PaymentIntent
import com.stripe.stripeterminal.model.external.Reader
import com.stripe.stripeterminal.model.external.ReaderSoftwareUpdate
import com.stripe.stripeterminal.model.external.TerminalException
import com.stripe.stripeterminal.model.external.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.model.internal.PaymentMethodData
import java.util.concurrent.ExecutionException

internal abstract class Adapter(private val logger: Log? = null) {

    internal abstract fun cancelCollectPaymentMethod()

    internal abstract fun cancelDiscoverReaders(success: Boolean)

    @Throws(TerminalException::class)
    internal abstract fun checkForUpdate(): ReaderSoftwareUpdate

    @Throws(TerminalException::class)
    internal abstract fun collectPaymentMethod(
        paymentIntent: PaymentIntent,
        listener: ReaderDisplayListener
    ): PaymentMethodData

    @Throws(TerminalException::class)
    internal abstract fun connectReader(reader: Reader): Reader

    internal abstract fun disconnectReader()

    @Throws(TerminalException::class)
    internal abstract fun discoverReaders(
        config: DiscoveryConfiguration,
        listener: DiscoveryListener
    )

    @Throws(TerminalException::class)
    internal abstract fun installUpdate(update: ReaderSoftwareUpdate, listener: ReaderSoftwareUpdateListener)

    internal abstract fun readReusableCard(listener: ReaderDisplayListener): PaymentMethodData

    var operationToCancel: java.lang.Class<*>? = null

    var operationInProgress: ReaderOperation<*> = NullOperation()

    internal abstract inner class ReaderOperation<T> {
        // The first set or setException wins, because Guava ignores later completions of a
        // SettableFuture that is already done.
        internal val future = SettableFuture.create<T>()

        @Throws(TerminalException::class)
        internal abstract fun execute(): T

        internal open fun setException(e: TerminalException) {
            future.setException(e)
        }

        // Blocks until the future completes and reports every failure as a TerminalException. An
        // interrupt becomes UNEXPECTED_SDK_ERROR, and a TerminalException passed to setException
        // is rethrown unchanged. Any other cause is replaced by UNEXPECTED_SDK_ERROR.
        internal fun get(): T {
            try {
                return future.get()
            } catch (e: InterruptedException) {
                throw TerminalException(
                    TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                    "Operation was interrupted"
                )
            } catch (e: ExecutionException) {
                val cause = e.cause
                throw if (cause is TerminalException) {
                    cause
                } else {
                    TerminalException(
                        TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Exception thrown during execution"
                    )
                }
            }
        }

        internal fun set(o: T) {
            future.set(o)
        }
    }

    internal inner class NullOperation : ReaderOperation<Void?>() {
        override fun execute() = null

        /**
         * Only logs the failure, so an error aimed at this placeholder is never raised to a
         * caller. Its execute simply yields null.
         */
        override fun setException(e: TerminalException) {
            logger?.w(e)
        }
    }

    /**
     * On a mismatch, fails the current operation's future with UNEXPECTED_SDK_ERROR and returns
     * false; a NullOperation only logs the error. The match is by exact class, so a subclass of
     * clazz does not count.
     */
    fun assertOperationInProgress(clazz: java.lang.Class<*>): Boolean {
        if (operationInProgress.javaClass != clazz) {
            val e = TerminalException(
                TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                "Unexpected operation in progress. Expected: $clazz, found: ${operationInProgress.javaClass}"
            )
            operationInProgress.setException(e)
        }
        return operationInProgress.javaClass == clazz
    }

    /**
     * Runs the same check as assertOperationInProgress but only logs a mismatch, leaving the
     * current operation untouched.
     */
    fun verifyOperationInProgress(clazz: java.lang.Class<*>): Boolean {
        if (operationInProgress.javaClass != clazz) {
            logger?.w(
                TerminalException(
                    TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                    "Unexpected operation in progress. Expected: $clazz, found: ${operationInProgress.javaClass}"
                )
            )
        }
        return operationInProgress.javaClass == clazz
    }
}
