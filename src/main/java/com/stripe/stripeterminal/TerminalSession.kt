/*
 * Runs terminal SDK commands such as reader discovery and connection, payment and refund
 * collection and processing, setup intents, updates and reader display as Operation objects, one
 * at a time, on a single-thread executor. Most public methods build an inner operation, enqueue it
 * and return at once; executeEnqueued then displaces whatever operation is still recorded as in
 * progress, records the new one and runs it. ExternalOperation wraps each run with start and end
 * logging and sends failures to the caller's callback, while CancelableOperation adds a cancel
 * path driven by the Cancelable handed back to the caller. Operations share the session's adapter,
 * status manager, token managers and repositories, and pass state through operationInProgress and
 * previousOperationInProgress, which is how a refund finds its collected parameters. Location
 * listing skips the queue and runs concurrently on a coroutine scope.
 */
package com.stripe.stripeterminal

import com.stripe.core.currency.Amount
import com.stripe.core.stripeterminal.log.Log
import com.stripe.core.transaction.ChargeAttempt
import com.stripe.core.transaction.TransactionRepository
import com.stripe.stripeterminal.api.ApiClient
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.ErrorCallback
import com.stripe.stripeterminal.external.callable.GenerateRegistrationCodeCallback
import com.stripe.stripeterminal.external.callable.LocationListCallback
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.PaymentMethodCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.callable.RefundCallback
import com.stripe.stripeterminal.external.callable.SetupIntentCallback
import com.stripe.stripeterminal.external.models.Cart
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.ListLocationsParameters
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.PaymentIntentParameters
import com.stripe.stripeterminal.external.models.PaymentMethod
import com.stripe.stripeterminal.external.models.PaymentStatus
import com.stripe.stripeterminal.external.models.ReadReusableCardParameters
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.Refund
import com.stripe.stripeterminal.external.models.RefundParameters
import com.stripe.stripeterminal.external.models.RegistrationCode
import com.stripe.stripeterminal.external.models.SetupIntent
import com.stripe.stripeterminal.external.models.SetupIntentCancellationParameters
import com.stripe.stripeterminal.external.models.SetupIntentParameters
import com.stripe.stripeterminal.external.models.TerminalException
import com.stripe.stripeterminal.internal.common.Adapter
import com.stripe.stripeterminal.internal.common.ChargeAttemptManager
import com.stripe.stripeterminal.internal.common.PaymentMethodCollectionType
import com.stripe.stripeterminal.internal.common.TerminalStatusManager
import com.stripe.stripeterminal.internal.common.UpdaterController
import com.stripe.stripeterminal.internal.common.callable.ProxyReaderListener
import com.stripe.stripeterminal.internal.models.PaymentMethodData
import com.stripe.stripeterminal.log.SdkRequest
import com.stripe.stripeterminal.log.SdkResponse
import com.stripe.stripeterminal.resourcerepository.ProxyResourceRepository
import java.util.Date
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Every inner operation class captures this instance and reads and writes its operation fields and
 * injected collaborators directly.
 */
@Singleton
internal open class TerminalSession @Inject constructor(
    internal val adapter: Adapter,
    private val apiClient: ApiClient,
    private val locationValidator: LocationServicesValidator,
    internal val statusManager: TerminalStatusManager,
    private val connectionTokenManager: ConnectionTokenManager,
    private val sessionTokenManager: SessionTokenManager,
    private val proxyResourceRepository: ProxyResourceRepository,
    private val chargeAttemptManager: ChargeAttemptManager,
    private val transactionRepository: TransactionRepository,
    private val updaterController: UpdaterController
) {
    /**
     * Written from the activation response in ConnectReaderOperation and set back to null by
     * clearCachedCredentials.
     */
    open var accountId: String? = null

    /**
     * Having one worker thread means queued operations run in submission order and only one run()
     * executes on it at a time.
     */
    private val executor = Executors.newSingleThreadExecutor()

    // Responsible for only sdk<->stripe api web requests
    // Multiple web requests can be working at the same time
    private val apiRequestScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /**
     * These three properties are read live from statusManager on every access and are never cached
     * here.
     */
    val connectedReader: Reader?
        get() = statusManager.connectedReader

    val connectionStatus: ConnectionStatus
        get() = statusManager.connectionStatus

    val paymentStatus: PaymentStatus
        get() = statusManager.paymentStatus

    /**
     * The last operation that completed successfully, and the operation that is running or
     * about to run. Starting a new operation fails the one still in progress.
     */
    private var previousOperationInProgress: Operation = NullOperation()
    /**
     * Replaced by each enqueued operation just before it runs, and reset to NullOperation by
     * success, failure, cancel success and by the canceled-before-start path.
     */
    private var operationInProgress: Operation = NullOperation()

    /**
     * Swallows and logs a TerminalException from the disconnect, so failure paths can call this
     * without hiding the error they are already reporting.
     */
    private fun emergencyDisconnectReader() {
        try {
            adapter.disconnectReader()
        } catch (e: TerminalException) {
            LOGGER.w(e)
        }
    }

    /**
     * The returned Future is dropped; each operation reports its outcome only through its own
     * callbacks.
     */
    private fun enqueueOperation(operation: Operation) {
        executor.submit { executeEnqueued(operation) }
    }

    /**
     * NullOperation means idle, and its cancel() does nothing; any other recorded operation has
     * not reached onSuccess or onFailure, so it is failed with UNEXPECTED_SDK_ERROR, which reaches
     * its caller for an ExternalOperation.
     */
    private fun executeEnqueued(operation: Operation) {
        when (val currentOperation = operationInProgress) {
            is InternalOperation -> currentOperation.cancel()
            else -> {
                currentOperation.onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Operation in progress wasn't completed before starting new operation"
                    )
                )
            }
        }

        // Assigned before run so that onSuccess and onFailure inside the run can move or clear
        // this same record.
        operationInProgress = operation
        // ExternalOperation.run only catches TerminalException, so anything else thrown during the
        // run, including from a caller's callback, arrives here.
        try {
            operation.run()
        } catch (throwable: Throwable) {
            LOGGER.e(throwable)
            // Goes through the field rather than the operation: if the run already finished and
            // reset the field, this reaches a NullOperation and only logs.
            operationInProgress
                .onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        throwable.message ?: "Unexpected failure"
                    )
                )
        }
    }

    /**
     * Marks operations that do not come from a caller; executeEnqueued calls cancel() on these
     * instead of failing them.
     */
    open inner class InternalOperation : Operation() {
        fun cancel() {}
    }

    /**
     * The idle value of both operation fields; it is never submitted to the executor.
     */
    inner class NullOperation : InternalOperation()

    /**
     * Like the other one-line commands below, this only enqueues; the result is delivered later on
     * the executor thread through the callback.
     */
    fun cancelPaymentIntent(intent: PaymentIntent, callback: PaymentIntentCallback) =
        enqueueOperation(CancelPaymentIntentOperation(intent, callback))

    fun cancelSetupIntent(
        setupIntent: SetupIntent,
        params: SetupIntentCancellationParameters,
        callback: SetupIntentCallback
    ) =
        enqueueOperation(CancelSetupIntentOperation(setupIntent, params, callback))

    /**
     * The session tokens cleared here are set again by ConnectReaderOperation when terminal
     * activation runs.
     */
    fun clearCachedCredentials() {
        accountId = null
        sessionTokenManager.clear()
    }

    fun clearReaderDisplay(callback: Callback) =
        enqueueOperation(ClearReaderDisplayOperation(callback))

    /**
     * The returned Cancelable wraps this same operation object, whose started, completed and
     * canceled flags decide what a cancel request does.
     */
    fun collectPaymentMethod(intent: PaymentIntent, callback: PaymentIntentCallback): Cancelable {
        val operation = CollectPaymentMethodOperation(intent, callback)
        enqueueOperation(operation)
        return com.stripe.stripeterminal.callable.Cancelable(operation)
    }

    fun collectRefundPaymentMethod(
        refundParams: RefundParameters,
        callback: Callback
    ): Cancelable {
        val operation = CollectRefundPaymentMethodOperation(refundParams, callback)
        enqueueOperation(operation)
        return com.stripe.stripeterminal.callable.Cancelable(operation)
    }

    fun collectSetupIntentPaymentMethod(
        intent: SetupIntent,
        customerConsentCollected: Boolean,
        callback: SetupIntentCallback
    ): Cancelable {
        val operation =
            CollectSetupIntentPaymentMethodOperation(intent, customerConsentCollected, callback)
        enqueueOperation(operation)
        return com.stripe.stripeterminal.callable.Cancelable(operation)
    }

    fun confirmSetupIntent(intent: SetupIntent, callback: SetupIntentCallback) =
        enqueueOperation(ConfirmSetupIntentOperation(intent, callback))

    /**
     * Discovery is stopped synchronously on the caller's thread before the connect is queued, so
     * the connect does not sit behind a running discovery.
     */
    fun connectReader(
        reader: Reader,
        config: ConnectionConfiguration,
        listener: ProxyReaderListener = ProxyReaderListener(),
        callback: ReaderCallback
    ) {
        // If you're trying to connect to a reader, we'll cancel any in-progress discovery to swap
        // to connecting.
        adapter.cancelDiscoverReaders(true)
        enqueueOperation(ConnectReaderOperation(reader, config, listener, callback))
    }

    fun createPaymentIntent(params: PaymentIntentParameters, callback: PaymentIntentCallback) =
        enqueueOperation(CreatePaymentIntentOperation(params, callback))

    fun createSetupIntent(params: SetupIntentParameters, callback: SetupIntentCallback) =
        enqueueOperation(CreateSetupIntentOperation(params, callback))

    fun disconnectReader(callback: Callback) =
        enqueueOperation(DisconnectReaderOperation(callback))

    fun discoverReaders(
        config: DiscoveryConfiguration,
        listener: DiscoveryListener,
        callback: Callback
    ): Cancelable {
        val operation = DiscoverReadersOperation(config, listener, callback)
        enqueueOperation(operation)
        return com.stripe.stripeterminal.callable.Cancelable(operation)
    }

    fun generateRegistrationCode(
        callback: GenerateRegistrationCodeCallback
    ) = enqueueOperation(GenerateRegistrationCodeOperation(callback))

    /**
     * Throws on the caller's thread when no reader is connected; with no available update it
     * reports completion straight away with null arguments and enqueues nothing.
     */
    fun installAvailableUpdate() {
        val reader = statusManager.connectedReader
            ?: throw TerminalException(
                TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER,
                "No connected reader"
            )

        when (val update = reader.availableUpdate) {
            null -> statusManager.finishInstallingUpdate(null, null)
            else -> {
                // Install every available update, not only the required ones.
                update.setOnlyInstallRequiredUpdates(false)

                // Success clears the reader's availableUpdate, so a repeated call then takes the
                // null branch; failure leaves the update in place for a retry.
                val callback = object : Callback {
                    override fun onSuccess() {
                        reader.availableUpdate = null
                        statusManager.finishInstallingUpdate(update)
                    }

                    override fun onFailure(e: TerminalException) {
                        statusManager.finishInstallingUpdate(update, e)
                    }
                }

                val operation = InstallUpdateOperation(statusManager.connectedReader?.availableUpdate, callback)
                // Registered with the status manager before enqueueing, so a cancel can be
                // requested while the install is still waiting in the queue.
                statusManager.startInstallingUpdate(update, com.stripe.stripeterminal.callable.Cancelable(operation))
                enqueueOperation(operation)
            }
        }
    }

    /**
     * Runs outside the executor, so it neither waits for nor displaces queued operations, and
     * SupervisorJob keeps one failed launch from cancelling other requests; the callback is
     * invoked on an IO dispatcher thread.
     */
    fun listLocations(parameters: ListLocationsParameters, callback: LocationListCallback) {
        apiRequestScope.launch {
            try {
                val response = apiClient.listLocations(
                    parameters,
                    connectionTokenManager.token
                )
                callback.onSuccess(response.locations, response.hasMore)
            } catch (e: TerminalException) {
                callback.onFailure(e)
            } catch (e: Throwable) {
                // Any non-TerminalException failure, such as an unexpected parsing error, is
                // reported as UNEXPECTED_SDK_ERROR with a fixed message and its original message
                // is dropped.
                callback.onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Unknown error listing locations from API"
                    )
                )
            }
        }
    }

    /**
     * Needs the same intent object to have passed through collectPaymentMethod first, because the
     * operation checks the payment method data set there.
     */
    fun processPayment(intent: PaymentIntent, callback: PaymentIntentCallback): Cancelable {
        val operation = ProcessPaymentOperation(intent, callback)
        enqueueOperation(operation)
        return com.stripe.stripeterminal.callable.Cancelable(operation)
    }

    /**
     * Takes no refund parameters; the operation reads them from the last operation that completed
     * successfully.
     */
    fun processRefund(callback: RefundCallback) =
        enqueueOperation(ProcessRefundOperation(callback))

    fun readReusableCard(
        params: ReadReusableCardParameters,
        callback: PaymentMethodCallback
    ): Cancelable {
        val operation = ReadReusableCardOperation(params, callback)
        enqueueOperation(operation)
        return com.stripe.stripeterminal.callable.Cancelable(operation)
    }

    /**
     * Overwrites both records without failing or cancelling the recorded operation, so a later
     * enqueue will not report a failure to that operation's caller.
     */
    fun reset() {
        previousOperationInProgress = NullOperation()
        operationInProgress = NullOperation()
    }

    fun retrievePaymentIntent(clientSecret: String, callback: PaymentIntentCallback) =
        enqueueOperation(RetrievePaymentIntentOperation(clientSecret, callback))

    fun setReaderDisplay(
        cart: Cart,
        callback: Callback
    ) = enqueueOperation(SetReaderDisplayOperation(cart, callback))

    /**
     * started is set only by run and completed only by onSuccess, so a failed operation stays
     * started but not completed; CancelableOperation.startCancel decides on these two flags.
     */
    abstract inner class Operation {
        var started: Boolean = false
        var completed: Boolean = false

        /**
         * Run the operation on the session's executor thread.
         */
        internal open fun run() {
            started = true
        }

        /**
         * To be called when this operation has finished successfully.
         */
        internal open fun onSuccess() {
            completed = true
            // Reads the field rather than this; ProcessRefundOperation depends on a successful
            // collect refund being left here.
            previousOperationInProgress = operationInProgress
            operationInProgress = NullOperation()
        }

        /**
         * To be called when this operation has finished in failure.
         */
        internal open fun onFailure(e: TerminalException) {
            LOGGER.e(e)
            // previousOperationInProgress is left alone on failure, so it still holds the last
            // operation that succeeded.
            operationInProgress = NullOperation()
        }
    }

    /**
     * Adds cancellation on top of ExternalOperation; subclasses override startCancel to stop the
     * adapter work, and the base onSuccess reports CANCEL_FAILED to a cancel request that lost the
     * race.
     */
    abstract inner class CancelableOperation(callback: ErrorCallback) :
        ExternalOperation(callback) {
        /**
         * Set by startCancel; onCancelSuccess and onCancelFailure dereference it with !!, so they
         * must only run after a cancel was requested.
         */
        private var cancellationCallback: Callback? = null
        var canceled = false

        /**
         * Requests cancellation. An operation that hasn't started yet is marked as canceled and
         * never runs; an operation that already completed can no longer be canceled.
         */
        internal open fun startCancel(callback: Callback) {
            cancellationCallback = callback
            // A started but unfinished operation gets nothing further here; the subclass override
            // is what stops the running adapter call.
            if (!started) {
                // Prevent this operation from running in the future
                canceled = true
                // The operation stays in the executor queue; when its turn comes, execute sees
                // canceled and skips the work.
                cancellationCallback!!.onSuccess()
            } else if (completed) {
                // Already completed, cannot cancel
                cancellationCallback!!.onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.CANCEL_FAILED,
                        "Operation completed before it could be canceled"
                    )
                )
            }
        }

        /**
         * A canceled operation logs a canceled response and clears the in-progress record, but
         * does not call the caller's callback.
         */
        override fun execute() {
            if (!canceled) {
                executeIfNotCanceled()
            } else {
                LOGGER.endOperation(SdkResponse.canceled(), IDENTIFIER)
                operationInProgress = NullOperation()
            }
        }

        abstract fun executeIfNotCanceled()

        fun onCancelFailure(e: TerminalException) {
            cancellationCallback!!.onFailure(e)
        }

        fun onCancelSuccess() {
            operationInProgress = NullOperation()

            cancellationCallback!!.onSuccess()
        }

        /**
         * Example: cancel is requested while a collection runs, yet the card is read before the
         * adapter stops, so the command succeeds and the cancel callback receives CANCEL_FAILED.
         */
        override fun onSuccess(response: SdkResponse) {
            super.onSuccess(response)

            if (cancellationCallback != null) {
                cancellationCallback!!.onFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.CANCEL_FAILED,
                        "Operation completed before it could be canceled"
                    )
                )
            }
        }
    }

    /**
     * Base for caller-started commands: failures go to callback, while each subclass casts
     * callback to its own type to deliver success.
     */
    abstract inner class ExternalOperation(val callback: ErrorCallback) : Operation() {

        val isCompleted: Boolean
            get() = completed

        /**
         * Marks started, logs the start under IDENTIFIER, then executes; a TerminalException from
         * execute goes to onFailure and anything else escapes to executeEnqueued.
         */
        override fun run() {
            super.run()
            LOGGER.startOperation(sdkRequest(), IDENTIFIER)
            try {
                execute()
            } catch (e: TerminalException) {
                onFailure(e)
            }
        }

        abstract fun sdkRequest(): SdkRequest

        @Throws(TerminalException::class)
        abstract fun execute()

        /**
         * Subclasses call this before invoking the caller's callback, so when the callback runs
         * operationInProgress is already NullOperation and a new command can be queued.
         */
        internal open fun onSuccess(response: SdkResponse) {
            super.onSuccess()
            LOGGER.endOperation(response, IDENTIFIER)
        }

        override fun onFailure(e: TerminalException) {
            super.onFailure(e)
            // An expired session also clears the session tokens and disconnects the reader before
            // the failure is logged and reported.
            if (e.errorCode === TerminalException.TerminalErrorCode.SESSION_EXPIRED) {
                sessionTokenManager.clear()
                emergencyDisconnectReader()
            }
            LOGGER.endOperation(SdkResponse.failure(e), IDENTIFIER)
            callback.onFailure(e)
        }
    }

    inner class ClearReaderDisplayOperation(
        callback: Callback
    ) : ExternalOperation(callback) {
        override fun sdkRequest() = SdkRequest.clearReaderDisplay()

        override fun execute() {
            adapter.clearReaderDisplay()
            // The zero-argument onSuccess overrides below all route to onSuccess(SdkResponse) with
            // an empty success response and then call the plain Callback.
            onSuccess()
        }

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }
    }

    /**
     * Retrieve an existing PaymentIntent object, using the Stripe session token when one is set
     * and a connection token otherwise.
     */
    inner class RetrievePaymentIntentOperation(
        private val clientSecret: String,
        callback: PaymentIntentCallback
    ) : ExternalOperation(callback) {
        override fun sdkRequest() = SdkRequest.retrievePaymentIntent()

        override fun execute() {
            // stripeSessionToken is filled in by reader activation; without it the request falls
            // back to the connection token.
            val intent = if (sessionTokenManager.stripeSessionToken != null) {
                apiClient.retrievePaymentIntent(clientSecret)
            } else {
                apiClient.retrievePaymentIntent(clientSecret, connectionTokenManager.token)
            }
            onSuccess(intent)
        }

        fun onSuccess(intent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(intent))
            (callback as PaymentIntentCallback).onSuccess(intent)
        }
    }

    inner class CancelPaymentIntentOperation(
        private val intent: PaymentIntent,
        callback: PaymentIntentCallback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.cancelPaymentIntent(intent)

        @Throws(TerminalException::class)
        override fun execute() {
            // Thrown TerminalExceptions from the API call propagate to ExternalOperation.run and
            // become onFailure.
            val canceledIntent = apiClient.cancelPaymentIntent(intent)
            onSuccess(canceledIntent)
        }

        fun onSuccess(canceledIntent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(canceledIntent))

            (callback as PaymentIntentCallback).onSuccess(canceledIntent)
        }
    }

    inner class CancelSetupIntentOperation(
        private val intent: SetupIntent,
        private val params: SetupIntentCancellationParameters,
        callback: SetupIntentCallback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.cancelSetupIntent(intent, params)

        @Throws(TerminalException::class)
        override fun execute() {
            val canceledIntent = apiClient.cancelSetupIntent(intent, params)
            onSuccess(canceledIntent)
        }

        private fun onSuccess(intent: SetupIntent) {
            // Unlike most operations, the success log entry here carries no resource.
            super.onSuccess(SdkResponse.success())
            (callback as SetupIntentCallback).onSuccess(intent)
        }
    }

    /**
     * Asks the adapter to collect a card for the intent's amount, as a sale or as strong customer
     * authentication, and attaches the result to the same intent object.
     */
    inner class CollectPaymentMethodOperation(
        private val intent: PaymentIntent,
        callback: PaymentIntentCallback
    ) : CancelableOperation(callback) {

        override fun sdkRequest() = SdkRequest.collectPaymentMethod(intent)

        override fun executeIfNotCanceled() {
            // Both checks run before the adapter call; an exception from either goes through
            // onFailure, which ends the payment flow.
            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            // Example: if the charge attempt manager holds an ExtendedAttempt whose id equals this
            // intent's id, the collection is SCA for the intent's amount; any other attempt or
            // none gives a Sale, and a null currency is passed as an empty string.
            val type = if (isCollectionForSca()) {
                PaymentMethodCollectionType.StrongCustomerAuthentication(
                    Amount(intent.amount, intent.currency ?: "")
                )
            } else {
                PaymentMethodCollectionType.Sale(
                    Amount(intent.amount, intent.currency ?: "")
                )
            }

            // Returns the collected data synchronously, so the executor thread waits here until
            // collection ends.
            val paymentMethodData = adapter.collectPaymentMethod(type)

            onSuccess(paymentMethodData)
        }

        private fun isCollectionForSca(): Boolean {
            val existing = chargeAttemptManager.chargeAttempt
            // Check if it's an SCA attempt, then check if it's the same intent.
            return existing is ChargeAttempt.ExtendedAttempt && existing.id == intent.id
        }

        fun onSuccess(paymentMethodData: PaymentMethodData) {
            super.onSuccess(SdkResponse.success(intent))

            // Stored on the intent object itself; ProcessPaymentOperation later rejects an intent
            // whose paymentMethodData is still null.
            intent.setPaymentMethodData(paymentMethodData)
            (callback as PaymentIntentCallback).onSuccess(intent)
        }

        override fun startCancel(callback: Callback) {
            super.startCancel(callback)

            // The not-started case was already handled by the base; a started operation that
            // failed also reaches this branch because failure does not set completed.
            if (started && !completed) {
                adapter.cancelCollectPaymentMethod()
                statusManager.endPaymentFlow()

                onCancelSuccess()
            }
        }

        override fun onFailure(e: TerminalException) {
            // The payment flow ends before the base reports the failure to the caller.
            statusManager.endPaymentFlow()
            super.onFailure(e)
        }
    }

    /**
     * refundParams is public because ProcessRefundOperation reads it from
     * previousOperationInProgress.
     */
    inner class CollectRefundPaymentMethodOperation(
        val refundParams: RefundParameters,
        callback: Callback
    ) : CancelableOperation(callback) {

        override fun sdkRequest() = SdkRequest.collectRefundPaymentMethod(refundParams)

        override fun executeIfNotCanceled() {
            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            // The collected data is not kept here; ProcessRefundOperation fetches it later through
            // adapter.collectiblePayment().
            adapter.collectPaymentMethod(
                PaymentMethodCollectionType.Refund(
                    Amount(refundParams.amount, refundParams.currency),
                    refundParams.chargeId
                )
            )

            onSuccess()
        }

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }

        override fun onFailure(e: TerminalException) {
            statusManager.endPaymentFlow()
            super.onFailure(e)
        }

        /**
         * After the base handling, this always cancels the adapter collection, ends the flow and
         * reports cancel success, without checking started or completed.
         */
        override fun startCancel(callback: Callback) {
            super.startCancel(callback)

            adapter.cancelCollectPaymentMethod()
            statusManager.endPaymentFlow()

            onCancelSuccess()
        }
    }

    inner class CollectSetupIntentPaymentMethodOperation(
        private val intent: SetupIntent,
        private val customerConsentCollected: Boolean,
        callback: SetupIntentCallback
    ) : CancelableOperation(callback) {

        override fun sdkRequest() = SdkRequest.collectSetupIntentPaymentMethod(intent)

        override fun executeIfNotCanceled() {
            // Consent is checked before location checks and waiting for input, so a missing
            // consent fails without touching the reader.
            if (!customerConsentCollected) {
                throw TerminalException(
                    TerminalException.TerminalErrorCode.CUSTOMER_CONSENT_REQUIRED,
                    "This command requires cardholder consent to be collected before it can take place"
                )
            }
            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            // Uses the same SCA test as payment collection; a non-SCA setup collection is keyed by
            // the setup intent's id instead of an amount.
            val paymentMethodCollectionType = if (isCollectionForSca()) {
                // SCA collection for a setup intent uses a zero USD amount.
                PaymentMethodCollectionType.StrongCustomerAuthentication(Amount(0, "usd"))
            } else {
                PaymentMethodCollectionType.SetupIntent(intent.id)
            }

            onSuccess(adapter.collectPaymentMethod(paymentMethodCollectionType))
        }

        private fun isCollectionForSca(): Boolean {
            val existing = chargeAttemptManager.chargeAttempt
            // Check if it's an SCA attempt, then check if it's the same intent.
            return existing is ChargeAttempt.ExtendedAttempt && existing.id == intent.id
        }

        private fun onSuccess(paymentMethodData: PaymentMethodData) {
            super.onSuccess(SdkResponse.success(intent))
            intent.setPaymentMethodData(paymentMethodData)

            (callback as SetupIntentCallback).onSuccess(intent)
        }

        /**
         * Checks only completed, so the adapter cancel and onCancelSuccess also run for an
         * operation that had not started.
         */
        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            if (!completed) { // nothing left to cancel once the collection has completed
                adapter.cancelCollectPaymentMethod()
                statusManager.endPaymentFlow()

                onCancelSuccess()
            }
        }

        override fun onFailure(e: TerminalException) {
            statusManager.endPaymentFlow()
            super.onFailure(e)
        }
    }

    inner class ConfirmSetupIntentOperation(
        private val intent: SetupIntent,
        callback: SetupIntentCallback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.confirmSetupIntent(intent)

        override fun execute() {
            val reader = statusManager.connectedReader
            // A null reader passes this check; only a COTS device is turned away here.
            if (reader != null && reader.deviceType == DeviceType.COTS_DEVICE) {
                // Unsupported operation for COTS devices
                throw TerminalException(
                    TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
                    "This operation is not supported for this reader type"
                )
            }

            // The repository receives the collected payment, a handler that forwards authorization
            // response TLV data to the adapter, and the adapter's immediateRecollectForSca flag.
            val confirmedIntent = proxyResourceRepository.confirmSetupIntent(
                intent,
                adapter.collectiblePayment(),
                { tlvBlob: String -> adapter.handleAuthResponse(tlvBlob) },
                adapter.immediateRecollectForSca
            )
            // The payment flow is ended only after confirmation returns, right before success is
            // reported.
            statusManager.endPaymentFlow()
            onSuccess(confirmedIntent)
        }

        fun onSuccess(confirmedIntent: SetupIntent) {
            super.onSuccess(SdkResponse.success(confirmedIntent))
            (callback as SetupIntentCallback).onSuccess(confirmedIntent)
        }
    }

    /**
     * Connects, activates the terminal when needed, and for three reader types checks for software
     * updates, installing a required update inside the same operation before success is reported.
     */
    inner class ConnectReaderOperation(
        private val reader: Reader,
        private val config: ConnectionConfiguration,
        private val listener: ProxyReaderListener,
        callback: ReaderCallback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.connectReader(reader)

        @Throws(TerminalException::class)
        override fun execute() {
            // The listener check runs first, so a missing listener fails before any connection
            // attempt; an existing connection then fails with ALREADY_CONNECTED_TO_READER, which
            // onFailure handles without disconnecting.
            listener.assertRequiredListener(reader)
            val existingConnectionStatus = connectionStatus
            if (existingConnectionStatus != ConnectionStatus.NOT_CONNECTED) {
                throw TerminalException(
                    TerminalException.TerminalErrorCode.ALREADY_CONNECTED_TO_READER,
                    "You must disconnect from reader before starting a new connection."
                )
            }

            // From here on the reader returned by the adapter, not the one passed in, is
            // activated, updated and returned to the caller.
            val connectedReader = adapter.connectReader(reader, config)
            statusManager.setReaderListener(listener)

            if (transactionRepository.terminalActivationNeeded) {
                val connectionToken = connectionTokenManager.tokenAndRefresh

                val activateReaderResponse = proxyResourceRepository.activateReader(
                    connectedReader, connectionToken, config
                )

                // Example: the reader's location id is A and activation returns store id B, so
                // location B is fetched; if that fetch throws, null is passed on; a null or equal
                // id keeps the reader's own location.
                val activatedLocationId = activateReaderResponse.accountRef?.storeId
                // fetch the activated location when it differs from the reader's location
                val locationToPass = if (reader.location?.id != activatedLocationId && activatedLocationId != null) {
                    try {
                        apiClient.retrieveLocation(activatedLocationId, connectionToken)
                    } catch (e: Throwable) {
                        LOGGER.w(e, "Error fetching location after reader activation.")
                        null
                    }
                } else {
                    reader.location
                }

                // Activation results go to several owners: the account id here, both session
                // tokens in the session token manager, and the RPC token also in the transaction
                // repository.
                accountId = activateReaderResponse.accountId
                sessionTokenManager.stripeSessionToken = activateReaderResponse.stripeSessionToken
                sessionTokenManager.rpcSessionToken = activateReaderResponse.rpcSessionToken
                transactionRepository.rpcSessionToken = activateReaderResponse.rpcSessionToken
                connectedReader.activate(
                    activateReaderResponse.readerId,
                    activateReaderResponse.stripeSessionToken,
                    locationToPass
                )
                LOGGER.i(null, "reader_id", connectedReader.id)
            }

            val strippedDownDeviceTypes = listOf(
                DeviceType.WISEPAD_3,
                DeviceType.CHIPPER_2X,
                DeviceType.STRIPE_M2
            )

            // Only these three device types are checked for updates at connect time; other readers
            // go straight to success.
            if (strippedDownDeviceTypes.contains(reader.deviceType)) {
                val update = adapter.checkForUpdate(true)
                // Connect-time updates are limited to required ones, while installAvailableUpdate
                // turns the same setting off.
                update?.setOnlyInstallRequiredUpdates(true)

                update?.let {
                    // An update whose requiredAt is already past is installed now; otherwise it is
                    // stored on the reader and announced, and the connection still succeeds.
                    if (it.requiredAt.before(Date())) {
                        val operation = InstallUpdateOperation(
                            update,
                            object : Callback {
                                override fun onSuccess() {
                                    // The reader is marked connected before the install is
                                    // reported finished.
                                    statusManager.connected(connectedReader)
                                    statusManager.finishInstallingUpdate(update)
                                }

                                override fun onFailure(e: TerminalException) {
                                    statusManager.finishInstallingUpdate(update, e)

                                    // A TerminalException thrown from this callback escapes the
                                    // install operation's run and this execute, so
                                    // ConnectReaderOperation.run sends it to this operation's
                                    // onFailure, which disconnects the reader; a cancelled
                                    // required install is reported as UNSUPPORTED_READER_VERSION.
                                    if (e.errorCode === TerminalException.TerminalErrorCode.CANCELED) {
                                        throw TerminalException(
                                            TerminalException.TerminalErrorCode.UNSUPPORTED_READER_VERSION,
                                            "Required update installation was canceled"
                                        )
                                    }

                                    throw e
                                }
                            }
                        )


                        statusManager.startInstallingUpdate(
                            update,
                            com.stripe.stripeterminal.callable.Cancelable(operation)
                        )
                        // Run directly instead of enqueued, so the install happens inside this
                        // connect and its failure fails the connect before any success callback.
                        operation.run()
                    } else {
                        statusManager.connectedReader?.availableUpdate = update
                        statusManager.reportUpdateAvailable(update)
                    }
                }
            }
            onSuccess(connectedReader)
        }

        fun onSuccess(reader: Reader) {
            super.onSuccess(SdkResponse.success(reader))

            // readyForPayment runs after the base bookkeeping and before the caller's callback.
            statusManager.readyForPayment()
            (callback as ReaderCallback).onSuccess(reader)
        }

        override fun onFailure(e: TerminalException) {
            // Any other failure, including a failed activation or required update, disconnects the
            // reader so no half-set-up connection is left.
            if (e.errorCode != TerminalException.TerminalErrorCode.ALREADY_CONNECTED_TO_READER) {
                // Don't disconnect when the failure is that a reader is already connected.
                emergencyDisconnectReader()
            }
            super.onFailure(e)
        }
    }

    inner class CreatePaymentIntentOperation(
        private val params: PaymentIntentParameters,
        callback: PaymentIntentCallback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.createPaymentIntent(params)

        @Throws(TerminalException::class)
        override fun execute() =
            onSuccess(proxyResourceRepository.createPaymentIntent(params))

        fun onSuccess(intent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(intent))
            (callback as PaymentIntentCallback).onSuccess(intent)
        }
    }

    inner class CreateSetupIntentOperation(
        private val params: SetupIntentParameters,
        callback: SetupIntentCallback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.createSetupIntent(params)

        @Throws(TerminalException::class)
        override fun execute() {
            // The created intent is passed straight to the callback; nothing is cached in the
            // session.
            onSuccess(proxyResourceRepository.createSetupIntent(params))
        }

        fun onSuccess(intent: SetupIntent) {
            super.onSuccess(SdkResponse.success(intent))
            (callback as SetupIntentCallback).onSuccess(intent)
        }
    }

    inner class DisconnectReaderOperation(
        callback: Callback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.disconnectReader()

        @Throws(TerminalException::class)
        override fun execute() {
            adapter.disconnectReader()
            onSuccess()
        }

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }
    }

    /**
     * Starts discovery only while no reader is connected, then points the resource repository at
     * this configuration and registers the adapter as the charge attempt listener before success
     * is reported.
     */
    inner class DiscoverReadersOperation(
        private val config: DiscoveryConfiguration,
        private val listener: DiscoveryListener,
        callback: Callback
    ) : CancelableOperation(callback) {

        override fun sdkRequest() = SdkRequest.discoverReaders(config)

        @Throws(TerminalException::class)
        override fun executeIfNotCanceled() {
            if (connectionStatus != ConnectionStatus.NOT_CONNECTED) {
                throw TerminalException(
                    TerminalException.TerminalErrorCode.ALREADY_CONNECTED_TO_READER,
                    "You must disconnect from reader before discovering readers."
                )
            }
            adapter.discoverReaders(config, listener)
            proxyResourceRepository.setResourceRepository(config)
            chargeAttemptManager.setChargeAttemptListener(adapter)
            onSuccess()
        }

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }

        override fun startCancel(callback: Callback) {
            super.startCancel(callback)

            // Always stops discovery and reports cancel success after the base handling;
            // connectReader stops discovery through the adapter directly instead.
            adapter.cancelDiscoverReaders(false)

            onCancelSuccess()
        }
    }

    inner class GenerateRegistrationCodeOperation(
        callback: GenerateRegistrationCodeCallback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.generateRegistrationCode()

        /**
         * The registration code comes from the updater controller, not from the API client.
         */
        override fun execute() =
            onSuccess(updaterController.generateRegistrationCode())

        fun onSuccess(registrationCode: RegistrationCode) {
            super.onSuccess(SdkResponse.success(registrationCode))
            (callback as GenerateRegistrationCodeCallback).onSuccess(registrationCode)
        }
    }

    /**
     * Installs a given reader update, or with a null update only checks for a connected reader and
     * succeeds; cancellation is finished through the adapter's CANCELED failure instead of in
     * startCancel.
     */
    inner class InstallUpdateOperation(
        private val update: ReaderSoftwareUpdate?,
        callback: Callback
    ) : CancelableOperation(callback) {

        override fun sdkRequest() = SdkRequest.installUpdate()

        @Throws(TerminalException::class)
        override fun executeIfNotCanceled() {
            if (statusManager.connectedReader == null) {
                throw TerminalException(
                    TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER,
                    "No connected reader on installAvailableUpdate call"
                )
            }
            update?.let {
                adapter.installUpdate(update)
            }
            onSuccess()
        }

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            // Applies the installed update to the connected reader before the caller is told of
            // success.
            update?.let { statusManager.connectedReader?.update(update) }
            (callback as Callback).onSuccess()
        }

        override fun onFailure(e: TerminalException) {
            // A CANCELED failure completes the pending cancel request with success and is still
            // reported as a failure to the install callback.
            if (e.errorCode === TerminalException.TerminalErrorCode.CANCELED) {
                onCancelSuccess()
            }
            super.onFailure(e)
        }

        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            // Only asks the adapter to stop; onCancelSuccess runs later when the install fails
            // with CANCELED.
            adapter.cancelInstallUpdate()
        }
    }

    inner class ProcessPaymentOperation(
        internal val intent: PaymentIntent,
        callback: PaymentIntentCallback
    ) : CancelableOperation(callback) {

        override fun sdkRequest() = SdkRequest.processPayment(intent)

        @Throws(TerminalException::class)
        override fun executeIfNotCanceled() {
            // paymentMethodData is set by CollectPaymentMethodOperation on the same intent object;
            // without it processing fails before any status change.
            if (intent.paymentMethodData == null) {
                throw TerminalException(
                    TerminalException.TerminalErrorCode.PROCESS_INVALID_PAYMENT_INTENT,
                    "The PaymentIntent is not ready for processing."
                )
            }
            statusManager.processing()
            // The repository receives the collectible payment as a function reference, an
            // authorization response handler, a callback that collects again as SCA for the
            // intent's amount, and the immediate recollect flag.
            onSuccess(
                proxyResourceRepository.processPayment(
                    intent,
                    adapter::collectiblePayment, // the payment is fetched lazily
                    { tlvBlob: String -> adapter.handleAuthResponse(tlvBlob) },
                    {
                        adapter.collectPaymentMethod(
                            PaymentMethodCollectionType.StrongCustomerAuthentication(
                                Amount(intent.amount, intent.currency ?: "")
                            )
                        )
                    },
                    adapter.immediateRecollectForSca
                )
            )
        }

        override fun onFailure(e: TerminalException) {
            super.onFailure(e)
            statusManager.endPaymentFlow()
        }

        fun onSuccess(confirmedIntent: PaymentIntent) {
            super.onSuccess(SdkResponse.success(confirmedIntent))
            // Both success and failure end the payment flow; on success this happens after the
            // base bookkeeping and before the caller's callback.
            statusManager.endPaymentFlow()
            (callback as PaymentIntentCallback).onSuccess(confirmedIntent)
        }

        override fun startCancel(callback: Callback) {
            super.startCancel(callback)

            // A TerminalException from the adapter cancel is passed to the cancel callback instead
            // of escaping to the caller.
            try {
                adapter.cancelCollectPaymentMethod()
                statusManager.endPaymentFlow()

                onCancelSuccess()
            } catch (e: TerminalException) {
                onCancelFailure(e)
            }
        }
    }

    inner class ProcessRefundOperation(
        callback: RefundCallback
    ) : CancelableOperation(callback) {

        override fun sdkRequest() = SdkRequest.processRefund()

        @Throws(TerminalException::class)
        override fun executeIfNotCanceled() {
            // processing() runs before the check below, so even the no-refund failure goes through
            // onFailure, which ends the payment flow.
            statusManager.processing()

            // Holds the last operation that succeeded; example: collect refund succeeds, then
            // setReaderDisplay succeeds, and this lookup finds the display operation and fails
            // with UNEXPECTED_OPERATION.
            val pendingRefund = previousOperationInProgress

            if (pendingRefund !is CollectRefundPaymentMethodOperation) {
                throw TerminalException(
                    TerminalException.TerminalErrorCode.UNEXPECTED_OPERATION,
                    "No refund has been collected yet"
                )
            }

            // After success this operation becomes previousOperationInProgress, so a second
            // processRefund without a new collection also fails.
            onSuccess(
                proxyResourceRepository.processRefund(
                    pendingRefund.refundParams,
                    adapter.collectiblePayment(),
                    { tlvBlob: String -> adapter.handleAuthResponse(tlvBlob) }
                )
            )
        }

        override fun onFailure(e: TerminalException) {
            super.onFailure(e)
            statusManager.endPaymentFlow()
        }

        fun onSuccess(refund: Refund) {
            super.onSuccess(SdkResponse.success(refund))
            statusManager.endPaymentFlow()
            (callback as RefundCallback).onSuccess(refund)
        }
    }

    /**
     * Reads a card on the reader and creates a card payment method from it; the read data is kept
     * so a late cancel can be refused.
     */
    inner class ReadReusableCardOperation(
        private val params: ReadReusableCardParameters,
        callback: PaymentMethodCallback
    ) : CancelableOperation(callback) {
        private var paymentMethodData: PaymentMethodData? = null

        override fun sdkRequest() = SdkRequest.readReusableCard()

        override fun executeIfNotCanceled() {
            val reader = statusManager.connectedReader
            // A null reader passes this check; only WisePad 3 readers are turned away here.
            if (reader != null && reader.deviceType == DeviceType.WISEPAD_3) {
                // Unsupported operation for WP3 devices
                throw TerminalException(
                    TerminalException.TerminalErrorCode.UNSUPPORTED_OPERATION,
                    "This operation is not supported for this reader type"
                )
            }

            locationValidator.validateLocationServices()
            statusManager.waitForInput()
            val paymentMethodData = adapter.readReusableCard()
            // Stored before the API call so that a cancel arriving while the payment method is
            // being created is refused.
            this.paymentMethodData = paymentMethodData
            onSuccess(proxyResourceRepository.createCardPaymentMethod(params, paymentMethodData))
        }

        fun onSuccess(paymentMethod: PaymentMethod) {
            super.onSuccess(SdkResponse.success(paymentMethod))

            (callback as PaymentMethodCallback).onSuccess(paymentMethod)
        }

        override fun startCancel(callback: Callback) {
            super.startCancel(callback)
            // Example: cancel while waiting for the card stops the collection and succeeds; cancel
            // after the card was read but before creation returns gets CANCEL_FAILED with a
            // too-late message.
            if (paymentMethodData == null) {
                adapter.cancelCollectPaymentMethod()
                statusManager.endPaymentFlow()

                onCancelSuccess()
            } else {
                onCancelFailure(
                    TerminalException(
                        TerminalException.TerminalErrorCode.CANCEL_FAILED,
                        "Too late to cancel this operation"
                    )
                )
            }
        }

        override fun onFailure(e: TerminalException) {
            super.onFailure(e)
            statusManager.endPaymentFlow()
        }
    }

    inner class SetReaderDisplayOperation(
        val cart: Cart,
        callback: Callback
    ) : ExternalOperation(callback) {

        override fun sdkRequest() = SdkRequest.setReaderDisplay(cart)

        @Throws(TerminalException::class)
        override fun execute() {
            // The cart is passed to the adapter as given; success is reported once the adapter
            // returns.
            adapter.setReaderDisplay(cart)
            onSuccess()
        }

        override fun onSuccess() {
            super.onSuccess(SdkResponse.success())
            (callback as Callback).onSuccess()
        }
    }

    companion object {
        /**
         * Tags the start and end log entries written by every ExternalOperation, including the
         * canceled-before-start entry.
         */
        private const val IDENTIFIER = "sdk_operation"
        private val LOGGER: Log = Log.getLogger(
            TerminalSession::class.java
        )
    }
}
