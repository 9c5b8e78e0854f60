/*
 * Handles the result of a reader connect attempt by updating shared state on a
 * BluetoothTerminalService and then completing the optional callback. On success it marks the
 * reader connected, emits connected and updated events, stores the serial number and publishes the
 * connection status. On failure it skips one error code and may show a snackbar. It then marks the
 * reader disconnected and emits an error, a disconnect and an empty reader list. Both paths clear
 * pendingReader.
 */
package unnamed

import android.os.Bundle
import com.cynoza.analytics.Analytics
import com.cynoza.cardreader.services.BluetoothTerminalService
import com.cynoza.cardreader.services.CardReaderState
import com.cynoza.extensions.postSyncValue

import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException

class CardReaderConnectionCallback(
    val service: BluetoothTerminalService,
    val callback: ConnectCompletion?
) : ReaderCallback {
    override fun onSuccess(reader: Reader) {
        // A start time of 0 means no timed attempt is running. Integer division gives whole
        // seconds, so 4500 ms logs 4.
        if (service.connectStartMillis > 0L) {
            val duration = ((System.currentTimeMillis() - service.connectStartMillis) / 1000).toInt()
            service.application.logEvent(
                Analytics.Event.EMV_TERMINAL_AUTO_CONNECT_SUCCESS,
                Bundle().apply {
                    putInt("time", duration)
                }
            )
            // Resetting to 0 stops a later success from logging the same attempt again.
            service.connectStartMillis = 0L
        }
        service.pendingReader = null
        service.analytics.logEvent(Analytics.Event.EMV_TERMINALS_CONNECTION_SUCCESS, null)
        service.updateReaderState(CardReaderState.CONNECTED)
        service.eventSubject.onNext(CardReaderConnected(reader.mapToUi()))
        // The payment screen shows the reader that is connected now.
        service.statusSubject.onNext(ReaderUpdated())

        // A reader without a serial number returns here. Nothing is saved, no connection status is
        // published and callback is not completed.
        val serialNumber = reader.serialNumber ?: return

        // Save this reader connected.
        service.cardReaderRepository.saveReaderConnected(serialNumber)

        val type = reader.deviceType.toTypeName()
        // The broadcaster must be a TerminalStatusRepository, or this cast throws
        // ClassCastException.
        val statusRepository = service.broadcaster as TerminalStatusRepository
        statusRepository.connectionStatus.onNext(CardReaderConnectionStatus(true, type))
        callback?.complete()
    }

    override fun onFailure(e: TerminalException) {
        val ordinal = e.errorCode.ordinal
        // Error code ordinal 2 is ignored; ordinal 9 also shows the unsupported SDK version snackbar.
        if (ordinal == 2) {
            return
        }
        // After the snackbar is posted, this case continues into the same failure handling as
        // other codes.
        if (ordinal == 9) {
            val statusRepository = service.broadcaster as TerminalStatusRepository
            val localeManager = statusRepository.localeManager
            statusRepository.snackbarDispatcher.postSyncValue(
                statusRepository,
                TerminalSnackbarBroadcast(
                    titleCaption = localeManager.localisationContext().getString(R.string.stripe_sdk_unsupported_version_alert_title),
                    actionCaption = localeManager.localisationContext().getString(R.string.settings),
                    actionIntent = statusRepository.intentFactory.createDiscoveryIntent(),
                    shownEvent = Analytics.Event.STRIPE_SDK_VERSION_SNACKBAR_SHOWN,
                    dismissedEvent = Analytics.Event.STRIPE_SDK_VERSION_SNACKBAR_DISMISSED,
                    actionEvent = Analytics.Event.STRIPE_SDK_VERSION_SNACKBAR_ACTION,
                )
            )
        }
        // Ordinal 2 has already returned above, so for it the state, streams and callback are left
        // untouched.
        service.pendingReader = null
        service.analytics.logEvent(Analytics.Event.EMV_TERMINALS_CONNECTION_FAILURE, null)
        service.updateReaderState(CardReaderState.NOT_CONNECTED)
        service.stateSubject.onNext(CardReaderActionError(e))
        service.eventSubject.onNext(CardReaderDisconnected())
        service.readerListSubject.onNext(CardReaderList())
        callback?.complete()
    }
}
