package unnamed

import com.cynoza.cardreader.payment.viewmodel.ViewUpdate.MessageStatus
import com.stripe.stripeterminal.external.models.TerminalException

/**
 * The states of one card payment, as PaymentViewModel posts them and PaymentFragment shows them.
 * The view model names some of them differently; those names are the aliases below.
 */
sealed class PaymentState

/** The host of PaymentFragment (WebContainerActivity), which reports the payment to the page. */
interface PaymentStateListener

class ReaderConnecting(val readerName: String = "") : PaymentState()
class ReaderUpdated : PaymentState()
class ReaderDisconnected : PaymentState()
class PaymentMessage(val displayMessage: String, val status: MessageStatus) : PaymentState()
class LowBattery : PaymentState()
class LocationDisabled : PaymentState()
class PaymentSuccess(val intentId: String) : PaymentState()
class PaymentPending(val message: String) : PaymentState()

/** The screen closes; a non-null code is reported to the page first. */
class PaymentClosed(val code: String?) : PaymentState()

/** No Terminal could be had, so the payment can't start; retrying may help. */
class TerminalUnavailableState :
    TerminalErrorState(TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER, true)

typealias BaseException = PaymentState
typealias PaymentCallback = PaymentStateListener
typealias PaymentError = TerminalErrorState
typealias CanceledState = PaymentClosed
typealias SessionClosedState = PaymentClosed
typealias SessionEndedState = TerminalErrorState
typealias SessionFinishedState = PaymentSuccess
typealias ReaderInterruptedState = ReaderDisconnected
typealias ReaderResumedState = ReaderUpdated
typealias PendingState = PaymentPending
typealias WaitingState = PaymentMessage
typealias ProcessingState = PaymentMessage
