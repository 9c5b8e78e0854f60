package unnamed

import com.cynoza.cardreader.payment.viewmodel.PaymentViewModel
import com.cynoza.cardreader.payment.viewmodel.PaymentViewModel.Step
import com.cynoza.cardreader.payment.viewmodel.ViewUpdate.MessageStatus
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.TerminalException

/**
 * One step of a card payment: the retrieved PaymentIntent is collected on the reader, the
 * collected one processed, and the processed one reported as succeeded. A failure ends the
 * payment with its error, or closes the screen when the user cancelled.
 */
class PaymentStepCallback(val viewModel: PaymentViewModel, val step: Step) : PaymentIntentCallback {
    override fun onSuccess(paymentIntent: PaymentIntent) {
        val terminal = viewModel.terminalService.terminalOrNull ?: return viewModel.postState(TerminalUnavailableState())
        when (step) {
            Step.RETRIEVE_INTENT -> {
                viewModel.inProgress = true
                viewModel.postState(WaitingState("", MessageStatus.PROCESSING))
                viewModel.pendingCancelable =
                    terminal.collectPaymentMethod(paymentIntent, PaymentStepCallback(viewModel, Step.COLLECT_PAYMENT_METHOD))
            }
            Step.COLLECT_PAYMENT_METHOD -> {
                viewModel.pendingCancelable = null
                terminal.processPayment(paymentIntent, PaymentStepCallback(viewModel, Step.PROCESS_PAYMENT))
            }
            Step.PROCESS_PAYMENT -> viewModel.postState(SessionFinishedState(paymentIntent.id))
        }
    }

    override fun onFailure(e: TerminalException) {
        viewModel.pendingCancelable = null
        viewModel.lastErrorCode = e.errorCode
        viewModel.terminalService.logPaymentError(e.errorCode)
        if (viewModel.cancelled) {
            viewModel.emitCanceled()
        } else {
            viewModel.postState(SessionEndedState(e.errorCode, e.errorCode != TerminalException.TerminalErrorCode.INVALID_CLIENT_SECRET))
        }
    }
}
