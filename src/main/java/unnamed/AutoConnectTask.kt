/*
 * Handles a failed reader auto-connect as an RxJava Action. It does nothing more when the terminal
 * already reports CONNECTED. Otherwise it cancels discovery and, for a non-empty token, logs the
 * failure and shows a snackbar.
 */
package unnamed

import com.cynoza.analytics.Analytics
import com.cynoza.cardreader.services.BluetoothTerminalService
import com.stripe.stripeterminal.external.models.ConnectionStatus
import io.reactivex.functions.Action

class AutoConnectTask(
    val service: BluetoothTerminalService,
    val token: String,
) : Action {
    override fun run() {
        // Reset happens before the connection check, so it runs even when the early return
        // follows.
        service.connectStartMillis = 0
        val terminal = service.terminal
        if (terminal != null && terminal.connectionStatus == ConnectionStatus.CONNECTED) return

        if (!service.disconnecting) {
            service.cancelDiscovery()
        }

        if (token.isNotEmpty()) {
            val event: Analytics.Event =
                Analytics.Event.EMV_TERMINAL_AUTO_CONNECT_FAILURE
            // The broadcaster is cast to CardReaderViewModel2; any other broadcaster type makes
            // this throw ClassCastException.
            service.analytics.logEvent(event, null)
            (service.broadcaster as CardReaderViewModel2).showAutoConnectFailedSnackbar()
        }
    }
}
