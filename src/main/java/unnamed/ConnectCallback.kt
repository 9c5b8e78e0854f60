package unnamed

import com.cynoza.cardreader.services.NFCTerminalService
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.models.TerminalException

class ConnectCallback(
    val service: NFCTerminalService,
    val subscription: Disposable?
) : Callback {

    /**
     * The error stream and the discovery flag are reset before any early return.
     */
    override fun onFailure(e: TerminalException) {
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
        with(service) {
            errorSubject.onNext(TerminalNil())
            discovering = false
            discoveryCancelable = null
        }
    }

}
