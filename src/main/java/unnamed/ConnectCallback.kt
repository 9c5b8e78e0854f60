package unnamed

import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.ErrorCallback
import com.stripe.stripeterminal.external.models.TerminalException
import io.reactivex.disposables.Disposable

/**
 * Made with a subscription, it ends a discovery. Made with a callback (the second constructor),
 * it ends the cancelling of the pending operation before a connect or disconnect: the pending
 * operation is cleared before notifying, on both success and failure. A failure reaches callback
 * only if it is an ErrorCallback; otherwise it is dropped.
 */
class ConnectCallback(
    val service: CardReaderController,
    val subscription: Disposable?,
    val callback: Callback? = null,
    private val pendingOperation: Boolean = false,
) : Callback {

    constructor(service: CardReaderController, callback: Callback?) : this(service, null, callback, true)

    /**
     * The error stream and the discovery flag are reset before any early return.
     */
    override fun onFailure(e: TerminalException) {
        if (pendingOperation) {
            service.pendingCancelable = null
            if (callback is ErrorCallback) {
                (callback as ErrorCallback).onFailure(e)
            }
            return
        }
        with(service) {
            errorSubject.onNext(TerminalNil())
            discovering = false
            // user canceled
            if (e.errorCode == TerminalException.TerminalErrorCode.CANCELED) return
            // Cancellation and an existing connection leave state alone. Other failures emit
            // Disconnected only while the subscription is undisposed.
            if (e.errorCode == TerminalException.TerminalErrorCode.ALREADY_CONNECTED_TO_READER) return
            subscription?.also {
                if (!it.isDisposed) stateSubject.onNext(Disconnected())
            }
        }
    }

    override fun onSuccess() {
        if (pendingOperation) {
            service.pendingCancelable = null
            if (callback != null) { callback.onSuccess() }
            return
        }
        with(service) {
            errorSubject.onNext(TerminalNil())
            discovering = false
            discoveryCancelable = null
        }
    }

}
