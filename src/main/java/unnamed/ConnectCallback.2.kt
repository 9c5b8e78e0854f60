package unnamed

import com.cynoza.cardreader.services.BluetoothTerminalService
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.ErrorCallback
import com.stripe.stripeterminal.external.models.TerminalException

/**
 * The pending operation is cleared before notifying, on both success and failure. A failure
 * reaches callback only if it is an ErrorCallback; otherwise it is dropped.
 */
class ConnectCallback(
    val service: BluetoothTerminalService,
    val callback: Callback?,
) : Callback {
    override fun onSuccess() {
        service.pendingOperation = null
        if (callback != null) { callback.onSuccess() }
    }

    override fun onFailure(e: TerminalException) {
      service.pendingOperation = null
      if (callback is ErrorCallback) {
          (callback as ErrorCallback).onFailure(e)
      }
    }
}
