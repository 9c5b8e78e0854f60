package com.cynoza.cardreader.payment.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.cynoza.cardreader.services.TerminalService
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.TerminalException
import io.reactivex.rxkotlin.subscribeBy
import unnamed.BaseException
import unnamed.CancelCallback
import unnamed.CanceledState
import unnamed.Clearable
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventChannel
import unnamed.PaymentStepCallback
import unnamed.PendingState
import unnamed.ProcessingState
import unnamed.ReaderInterruptedState
import unnamed.ReaderResumedState
import unnamed.SessionClosedState
import unnamed.SessionEndedState
import unnamed.SessionFinishedState
import unnamed.TerminalUnavailableState
import unnamed.WaitingState
import unnamed.DisplayPromptRequest
import unnamed.DisplayReaderMessage
import com.cynoza.cardreader.payment.viewmodel.ViewUpdate.MessageStatus
import io.reactivex.rxkotlin.addTo
import unnamed.applySchedulers

class PaymentViewModel(
    val terminalService: TerminalService,
) : ViewModel(), Clearable {

    enum class Step {
        RETRIEVE_INTENT, COLLECT_PAYMENT_METHOD, PROCESS_PAYMENT
    }

    private val disposables = CompositeDisposable()

    val stateLiveData = EventChannel<BaseException>()
    var inProgress: Boolean = false
    var pendingCancelable: Cancelable? = null
    private var state: BaseException? = null
    var lastErrorCode: TerminalException.TerminalErrorCode? = null
    var cancelled: Boolean = false

    val bluetoothDisconnectedCode = "BLUETOOTH_DISCONNECTED"
    val locationDisabledCode = "LOCATION_SERVICES_DISABLED"

    /**
     * These subscriptions start at construction and last until disposeSubscriptions.
     */
    init {
        terminalService.connectedReaderEvents
            .applySchedulers()
            .subscribeBy(
                onNext = { postState(it) }
            ).addTo(disposables)

        // The reader's prompts and messages are shown as the payment's waiting message.
        terminalService.getConnectionService().statusEvents
            .applySchedulers()
            .subscribeBy(
                onNext = {
                    postState(when (it) {
                        is DisplayPromptRequest -> WaitingState(terminalService.localisation.localise(it.options), MessageStatus.PROCESSING)
                        is DisplayReaderMessage -> WaitingState(it.message.toString(), MessageStatus.PROCESSING)
                        else -> it
                    })
                }
            ).addTo(disposables)
    }

    override fun disposeSubscriptions() {
        disposables.dispose()
    }

    fun emitCanceled() {
        // A user cancel gives null. Otherwise the last error code name is lowercased, so
        // BLUETOOTH_DISCONNECTED becomes bluetooth_disconnected, and the value is "canceled" when
        // there is no code.
        postState(CanceledState(if (!cancelled) lastErrorCode?.name?.lowercase() ?: "canceled" else null))
    }

    fun getReaderSerialNumber(): String {
        // Gives "-" when there is no terminal or no connected reader.
        return terminalService.terminalOrNull?.connectedReader?.serialNumber ?: "-"
    }

    /**
     * Posts [state] to [stateLiveData]. While a payment session is in progress and a
     * [ReaderInterruptedState] is shown, other updates are held back until the reader resumes
     * or the session ends.
     *
     * @param state the state to post
     */
    fun postState(state: BaseException) {
        if (!inProgress) {
            // Outside a payment session interruptions are not shown
            if (state !is ReaderInterruptedState) {
                stateLiveData.value = state
            }
        } else {
            when {
                // While an interruption is shown, pending, waiting and processing states replace
                // the saved state instead of being shown. Session-ending states end the session,
                // and all other states are dropped, including a second interruption, so the first
                // saved state survives.
                stateLiveData.value is ReaderInterruptedState -> {
                    when (state) {
                        is ReaderResumedState -> {
                            // Restore the state saved before the interruption
                            this.state?.let { stateLiveData.value = it }
                            this.state = null
                        }
                        is SessionFinishedState, is SessionClosedState, is SessionEndedState, is CanceledState -> {
                            inProgress = false
                            this.state = null
                            stateLiveData.value = state
                        }
                        is TerminalUnavailableState -> {
                            // Logged only when the terminal becomes unavailable during an
                            // interruption.
                            terminalService.logPaymentError(state.errorCode)

                            inProgress = false
                            this.state = null
                            stateLiveData.value = state
                        }
                        is PendingState, is WaitingState, is ProcessingState -> {
                            this.state = state
                        }
                        else -> {}
                    }
                }
                // If nothing was posted before the interruption, the saved state is null, and a
                // later resume leaves the interruption showing.
                state is ReaderInterruptedState -> {
                    // Save the current state so it can be restored once the reader resumes
                    val savedState: BaseException? = stateLiveData.value
                    this.state = savedState
                    stateLiveData.value = state
                }
                else -> {
                    stateLiveData.value = state
                }
            }
        }
    }

    /**
     * Retrieves the PaymentIntent for the given client secret
     * and updates the state through [PaymentViewModel.postState].
     *
     * @param clientSecret the client secret of the PaymentIntent to retrieve
     */
    fun retrieveIntent(clientSecret: String) {
        // Resets the error code and cancel flag so that emitCanceled reflects only this attempt.
        terminalService.terminalOrNull?.let { terminal ->
            lastErrorCode = null
            cancelled = false
            terminalService.logPaymentStart()
            terminal.retrievePaymentIntent(
                clientSecret,
                PaymentStepCallback(this, Step.RETRIEVE_INTENT)
            )
        } ?: postState(TerminalUnavailableState())
    }

    /** Retry: the payment starts again from its client secret. */
    fun processClientSecret(clientSecret: String) = retrieveIntent(clientSecret)

    /**
     * The close button: a card read that runs is cancelled by the user; otherwise the screen
     * closes and reports the last error.
     */
    fun onActionClicked() {
        val cancelable = pendingCancelable
        if (cancelable != null && !cancelable.isCompleted) {
            cancelled = true
            cancelable.cancel(CancelCallback(this, 2))
        } else {
            emitCanceled()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Cancels any pending reader operation when the view stops.
        pendingCancelable?.cancel(CancelCallback(this, 2))
    }
}
