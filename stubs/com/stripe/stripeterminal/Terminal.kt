// Stand-in for the card-reader payment SDK's entry point (com.stripe.stripeterminal.Terminal, not
// served). No card reader or payment service can be had here, so this Terminal drives simulated
// readers, as the SDK's simulator does: discovery finds simulated Bluetooth readers (or the phone
// itself as the Tap to Pay reader), connecting fetches a connection token from the app's provider,
// software updates install with progress, and a PaymentIntent named by its client secret is
// collected with a simulated card and processed. Results arrive on the main thread, a step apart.
package com.stripe.stripeterminal

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ConnectionTokenCallback
import com.stripe.stripeterminal.external.callable.ConnectionTokenProvider
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.ErrorCallback
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.ReaderListener
import com.stripe.stripeterminal.external.callable.TerminalListener
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.ConnectionTokenException
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentStatus
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderInputOptions.ReaderInputOption
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.SimulateReaderUpdate
import com.stripe.stripeterminal.external.models.SimulatorConfiguration
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.log.LogLevel

/**
 * Unlike the SDK's Terminal, which talks to real readers and its payment service unless simulation
 * is asked for, this one only simulates: no reader hardware or payment service is ever contacted,
 * and each result is posted to the main thread after a multiple of STEP_MS.
 */
class Terminal private constructor(
    private val application: Context,
    private val tokenProvider: ConnectionTokenProvider,
    private val listener: TerminalListener,
) {
    var simulatorConfiguration = SimulatorConfiguration()

    var connectedReader: Reader? = null
        private set

    var connectionStatus = ConnectionStatus.NOT_CONNECTED
        private set(value) {
            if (field == value) return
            field = value
            listener.onConnectionStatusChange(value)
        }

    private val handler = Handler(Looper.getMainLooper())
    private var connectionToken: String? = null
    private var readerListener: ReaderListener? = null
    private var discovery: Operation? = null
    private var discoveryCallback: Callback? = null
    private val readers = mutableMapOf<String, Reader>()
    private val paymentIntents = mutableMapOf<String, PaymentIntent>()

    /** Work that can be cancelled until it completes; onCancel reports the cancellation. */
    private inner class Operation(private val onCancel: () -> Unit) : Cancelable {
        override var isCompleted = false

        fun complete(): Boolean = !isCompleted.also { isCompleted = true }

        override fun cancel(callback: Callback) {
            if (complete()) {
                later(0) { onCancel(); callback.onSuccess() }
            } else {
                fail(callback, TerminalErrorCode.CANCEL_FAILED, "The operation has already completed")
            }
        }
    }

    private fun later(steps: Int = 1, action: () -> Unit) {
        handler.postDelayed(action, STEP_MS * steps)
    }

    private fun fail(callback: ErrorCallback, code: TerminalErrorCode, message: String) =
        later(0) { callback.onFailure(TerminalException(code, message)) }

    /** Bluetooth discovery finds one simulated reader of each model; Tap to Pay finds the phone. */
    fun discoverReaders(
        config: DiscoveryConfiguration,
        discoveryListener: DiscoveryListener,
        callback: Callback,
    ): Cancelable {
        val operation = Operation {
            callback.onFailure(TerminalException(TerminalErrorCode.CANCELED, "Discovery was cancelled"))
        }
        if (connectionStatus != ConnectionStatus.NOT_CONNECTED) {
            operation.complete()
            fail(callback, TerminalErrorCode.ALREADY_CONNECTED_TO_READER, "A reader is already connected")
            return operation
        }
        // A newer discovery replaces a running one, which ends as cancelled.
        discoveryCallback?.let { old ->
            if (discovery?.complete() == true) fail(old, TerminalErrorCode.CANCELED, "Discovery was replaced")
        }
        discovery = operation
        discoveryCallback = callback
        // The isSimulated flag of either configuration is ignored here, so simulated readers are
        // found even when it is false, where the SDK would look for real ones.
        val found = when (config) {
            is DiscoveryConfiguration.BluetoothDiscoveryConfiguration ->
                listOf(DeviceType.CHIPPER_2X, DeviceType.WISEPAD_3, DeviceType.STRIPE_M2).map { simulatedReader(it, 0.8f) }
            is DiscoveryConfiguration.LocalMobileDiscoveryConfiguration -> listOf(simulatedReader(DeviceType.COTS_DEVICE, null))
        }
        later { if (!operation.isCompleted) discoveryListener.onUpdateDiscoveredReaders(found) }
        val timeout = (config as? DiscoveryConfiguration.BluetoothDiscoveryConfiguration)?.timeout ?: 0
        if (timeout > 0) handler.postDelayed({ if (discovery === operation) finishDiscovery() }, timeout * 1000L)
        return operation
    }

    /** A simulated reader keeps its state (software version, pending update) for the whole run. */
    private fun simulatedReader(type: DeviceType, battery: Float?): Reader =
        readers.getOrPut("SIM-" + type.name.replace("_", "")) {
            // Every simulated reader starts at 1.00.00, and all but the phone have an update to
            // 1.01.00 pending, where the SDK reports what the reader really runs.
            Reader("SIM-" + type.name.replace("_", ""), type, "1.00.00", battery).apply {
                if (type != DeviceType.COTS_DEVICE) {
                    availableUpdate = ReaderSoftwareUpdate("1.01.00", ReaderSoftwareUpdate.UpdateTimeEstimate.ONE_TO_TWO_MINUTES)
                }
            }
        }

    private fun finishDiscovery() {
        val callback = discoveryCallback
        if (discovery?.complete() == true) callback?.onSuccess()
        discovery = null
        discoveryCallback = null
    }

    fun connectBluetoothReader(
        reader: Reader,
        config: ConnectionConfiguration.BluetoothConnectionConfiguration,
        readerListener: ReaderListener,
        callback: ReaderCallback,
    ) = connect(reader, config, readerListener, callback)

    fun connectLocalMobileReader(
        reader: Reader,
        config: ConnectionConfiguration.LocalMobileConnectionConfiguration,
        callback: ReaderCallback,
    ) = connect(reader, config, null, callback)

    /** A reader registers at a location, so the location id is required, and a token first. */
    private fun connect(reader: Reader, config: ConnectionConfiguration, readerListener: ReaderListener?, callback: ReaderCallback) {
        when {
            connectionStatus != ConnectionStatus.NOT_CONNECTED ->
                fail(callback, TerminalErrorCode.ALREADY_CONNECTED_TO_READER, "A reader is already connected")
            config.locationId.isBlank() ->
                fail(callback, TerminalErrorCode.INVALID_REQUIRED_PARAMETER, "A location id is required to connect a reader")
            else -> {
                connectionStatus = ConnectionStatus.CONNECTING
                val failed = { e: TerminalException ->
                    connectionStatus = ConnectionStatus.NOT_CONNECTED
                    callback.onFailure(e)
                }
                withToken(failed) {
                    later {
                        val update = reader.availableUpdate
                        if (readerListener != null && update != null &&
                            simulatorConfiguration.update == SimulateReaderUpdate.REQUIRED
                        ) {
                            install(reader, update, readerListener) { e ->
                                if (e == null) finishConnect(reader, readerListener, callback) else failed(e)
                            }
                        } else {
                            finishConnect(reader, readerListener, callback)
                        }
                    }
                }
            }
        }
    }

    private fun finishConnect(reader: Reader, readerListener: ReaderListener?, callback: ReaderCallback) {
        this.readerListener = readerListener
        connectedReader = reader
        connectionStatus = ConnectionStatus.CONNECTED
        finishDiscovery()
        callback.onSuccess(reader)
        reader.availableUpdate?.let { readerListener?.onReportAvailableUpdate(it) }
    }

    private fun withToken(onFailure: (TerminalException) -> Unit, action: () -> Unit) {
        if (connectionToken != null) return action()
        tokenProvider.fetchConnectionToken(object : ConnectionTokenCallback {
            override fun onSuccess(token: String) = later(0) {
                connectionToken = token
                action()
            }

            override fun onFailure(e: ConnectionTokenException) = later(0) {
                onFailure(TerminalException(TerminalErrorCode.CONNECTION_TOKEN_PROVIDER_ERROR, e.message.orEmpty(), e))
            }
        })
    }

    private fun install(reader: Reader, update: ReaderSoftwareUpdate, listener: ReaderListener, done: (TerminalException?) -> Unit) {
        val operation = Operation {
            val e = TerminalException(TerminalErrorCode.CANCELED, "The update was cancelled")
            listener.onFinishInstallingUpdate(update, e)
            done(e)
        }
        listener.onStartInstallingUpdate(update, operation)
        for (step in 1..UPDATE_STEPS) {
            later(step) {
                if (operation.isCompleted) return@later
                listener.onReportReaderSoftwareUpdateProgress(step.toFloat() / UPDATE_STEPS)
                if (step == UPDATE_STEPS && operation.complete()) {
                    reader.softwareVersion = update.version
                    reader.availableUpdate = null
                    listener.onFinishInstallingUpdate(update, null)
                    done(null)
                }
            }
        }
    }

    fun installAvailableUpdate() {
        val reader = connectedReader ?: return
        val update = reader.availableUpdate ?: return
        install(reader, update, readerListener ?: return) {}
    }

    fun disconnectReader(callback: Callback) {
        if (connectedReader == null) {
            return fail(callback, TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected")
        }
        later {
            connectedReader = null
            readerListener = null
            connectionStatus = ConnectionStatus.NOT_CONNECTED
            callback.onSuccess()
        }
    }

    /** The next connection or payment call fetches a new connection token. */
    fun clearCachedCredentials() {
        connectionToken = null
    }

    /** A client secret is "<PaymentIntent id>_secret_<secret>"; the same id gives the same intent. */
    fun retrievePaymentIntent(clientSecret: String, callback: PaymentIntentCallback) {
        withToken(callback::onFailure) {
            later {
                // The intent is built from the client secret alone, with no amount, and starts at
                // REQUIRES_PAYMENT_METHOD; the SDK instead fetches the real intent from its
                // payment service.
                val id = CLIENT_SECRET.matchEntire(clientSecret)?.groupValues?.get(1)
                if (id == null) {
                    callback.onFailure(TerminalException(TerminalErrorCode.INVALID_CLIENT_SECRET, "Invalid client secret"))
                } else {
                    callback.onSuccess(paymentIntents.getOrPut(id) { PaymentIntent(id, clientSecret) })
                }
            }
        }
    }

    /** The simulated card is presented on the reader and read; cancelling stops it. */
    fun collectPaymentMethod(paymentIntent: PaymentIntent, callback: PaymentIntentCallback): Cancelable {
        val operation = Operation {
            callback.onFailure(TerminalException(TerminalErrorCode.CANCELED, "Payment collection was cancelled"))
        }
        val listener = readerListener
        when {
            connectedReader == null -> {
                operation.complete()
                fail(callback, TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected")
            }
            paymentIntent.status != PaymentIntentStatus.REQUIRES_PAYMENT_METHOD -> {
                operation.complete()
                fail(callback, TerminalErrorCode.UNEXPECTED_OPERATION, "The payment intent needs no payment method")
            }
            else -> {
                // No card is awaited: unless cancelled, collection always succeeds two steps
                // later, whereas the SDK waits for the customer's card on the reader.
                listener?.onRequestReaderInput(ReaderInputOptions(ReaderInputOption.values().toList()))
                later { if (!operation.isCompleted) listener?.onReportReaderEvent(ReaderEvent.CARD_INSERTED) }
                later(2) {
                    if (operation.complete()) {
                        paymentIntent.status = PaymentIntentStatus.REQUIRES_CONFIRMATION
                        callback.onSuccess(paymentIntent)
                    }
                }
            }
        }
        return operation
    }

    fun processPayment(paymentIntent: PaymentIntent, callback: PaymentIntentCallback) {
        when {
            connectedReader == null ->
                fail(callback, TerminalErrorCode.NOT_CONNECTED_TO_READER, "No reader is connected")
            paymentIntent.status != PaymentIntentStatus.REQUIRES_CONFIRMATION ->
                fail(callback, TerminalErrorCode.UNEXPECTED_OPERATION, "Collect a payment method first")
            else -> later(2) {
                paymentIntent.status = PaymentIntentStatus.SUCCEEDED
                readerListener?.onReportReaderEvent(ReaderEvent.CARD_REMOVED)
                callback.onSuccess(paymentIntent)
            }
        }
    }

    companion object {
        private const val STEP_MS = 500L
        private const val UPDATE_STEPS = 4
        private val CLIENT_SECRET = Regex("(pi_[A-Za-z0-9]+)_secret_[A-Za-z0-9]+")
        private var instance: Terminal? = null

        @JvmStatic
        fun isInitialized() = instance != null

        /**
         * logLevel is ignored in this stub, whereas the SDK sets its logging from it.
         */
        @JvmStatic
        fun initTerminal(context: Context, logLevel: LogLevel, tokenProvider: ConnectionTokenProvider, listener: TerminalListener) {
            check(instance == null) { "Terminal is already initialized" }
            instance = Terminal(context.applicationContext, tokenProvider, listener)
        }

        @JvmStatic
        fun getInstance(): Terminal = checkNotNull(instance) { "Terminal is not initialized" }

        internal fun onApplicationCreated(application: Application) {
            if (instance?.application !== application) instance = null
        }
    }
}
