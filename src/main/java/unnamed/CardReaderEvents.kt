package unnamed

import android.content.Context
import android.content.Intent
import android.nfc.NfcAdapter
import com.cynoza.cardreader.services.TerminalService
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.AppLocaleManager
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.PublishSubject

// The card-reader services' events and the small types that they hand around.

/** What the card-reader services report to the app: disconnects, snackbars, Tap to Pay PIN steps. */
interface CardReaderBroadcaster {
    val cardReaderRepository: CardReaderRepository
    val localeManager: AppLocaleManager
    val nfcEvents: Observable<Any>
    fun notifyDeviceDisconnected()
    fun nfcPinRequested()
    fun nfcConfirmationFailed(e: TerminalException)
}

/** The screens' view of the same object: its snackbars. */
interface CardReaderEventListener

typealias CardReaderBroadcasterImpl = CardReaderViewModel2
typealias SnackbarBroadcaster = CardReaderViewModel2
typealias TerminalStatusRepository = CardReaderViewModel2
typealias SnackbarMessage = TerminalSnackbarBroadcast

/** TerminalService as the connection services know it. */
interface TerminalCallbacks

/** The host that the terminal reports to: the web container, which shows the payment screen. */
typealias TerminalTracker = PaymentStateListener

/** Tells whoever waits that a connect attempt is over; its result is on the services' streams. */
fun interface ConnectCompletion {
    fun complete()
}

typealias ConnectionStatusCallback = ConnectCompletion

/** Hands each discovered list to the controller. */
class ReaderDiscoveryListener(val controller: CardReaderController) : DiscoveryListener {
    override fun onUpdateDiscoveredReaders(readers: List<Reader>) = controller.onReadersDiscovered(readers)
}

/** Tap to Pay connects the first reader that discovery finds (the phone itself). */
class ReaderSelector : Function<List<Reader>, Reader> {
    override fun apply(readers: List<Reader>): Reader = readers.first()
}

/**
 * The disconnect, once the pending operation is cancelled: the reader is disconnected and the
 * service reset; the outcome is logged through setLoading.
 */
class ConnectAttemptCallback(
    val controller: CardReaderController,
    val token: String,
    val location: String?,
    val completion: ConnectCompletion?,
) : Callback {
    override fun onSuccess() {
        val terminal = controller.terminal ?: return failed()
        terminal.disconnectReader(object : Callback {
            override fun onSuccess() {
                controller.connecting = false
                controller.setLoading(true)
                controller.resetReaderState()
                controller.eventSubject.onNext(ReaderDisconnected())
                completion?.complete()
            }

            override fun onFailure(e: TerminalException) = this@ConnectAttemptCallback.onFailure(e)
        })
    }

    override fun onFailure(e: TerminalException) = failed()

    private fun failed() {
        controller.connecting = false
        controller.setLoading(false)
        completion?.complete()
    }
}

/** Cancels quietly: the cancelled operation reports through its own callback. */
class CancelCallback(val owner: Any, val kind: Int) : Callback {
    override fun onSuccess() {}
    override fun onFailure(e: TerminalException) {}
}

// Pending connect actions, kept while discovery or another connect runs.
class PendingConnect(val callback: ConnectCompletion?)
class AutoConnectDeferred
class AutoConnectAction
class ConnectAnyReaderAction(val callback: ConnectionStatusCallback?)

// Connection progress (errorSubject).
class ReaderDiscovering
class TerminalNil
class ErrorCleared
class ConnectionReset
class ReaderNotConnected
class ConnectingReader(val reader: PlainReader)

// Reader list (readerListSubject).
class ReadersFound(val readers: List<Reader>)
class NoReaderUpdate
typealias ReaderListCleared = NoReaderUpdate
typealias CardReaderList = NoReaderUpdate

// Failures (stateSubject).
class ConnectionError(val error: Exception)
typealias ConnectionFailedEvent = ConnectionError
class CardReaderActionError(val error: TerminalException)
class Disconnected
class EmvDisabledEvent
class SoftwareUpdateFailure(val error: TerminalException, val update: ReaderSoftwareUpdate)

// A reader's connection and software updates (eventSubject).
class CardReaderConnected(val reader: PlainReader)
typealias CardReaderDisconnected = ReaderDisconnected
class ReaderUpdateProgress(val reader: Reader, val update: ReaderSoftwareUpdate, val progress: Float) : ReaderEvent2()
class UpdateAvailable(val update: ReaderSoftwareUpdate) : ReaderEvent2()
class UpdateNotAvailable : ReaderEvent2()
open class ReaderEvent2

/** Whether a reader is connected, and its type, for the page (cynoza.native.emv.connected). */
class CardReaderConnectionStatus(val connected: Boolean, val type: String)

// What a connected reader asks of the payment screen (statusSubject).
typealias DisplayMessageRequest = LowBattery
class ReaderActionStatusChanged(val event: com.stripe.stripeterminal.external.models.ReaderEvent) : PaymentState()
class DisplayReaderMessage(val message: ReaderDisplayMessage) : PaymentState()
class DisplayPromptRequest(val options: ReaderInputOptions) : PaymentState()

// Tap to Pay PIN steps, for the web container (CardReaderBroadcaster.nfcEvents).
class NfcPinRequested
class NfcConfirmationFailed(val error: TerminalException)

/** A reader as the screens show it. */
fun Reader.mapToUi(): PlainReader = PlainReader(
    serialNumber.orEmpty(), deviceType.name, if (deviceType == DeviceType.COTS_DEVICE) "NFC" else "Bluetooth",
    batteryValue(), softwareVersion,
)

val Reader.readerInfo: PlainReader get() = mapToUi()

fun Reader.toPlainReader(): PlainReader = mapToUi()

fun Reader.toDisplayName(): String = "${readerModelName()} ${serialNumber.orEmpty()}".trim()

/** 0 to 100; 0 for a reader that reports no battery. */
fun Reader.batteryValue(): Float = (batteryLevel ?: 0f) * 100f

fun batteryLevelOf(reader: Reader): Float = reader.batteryValue()

fun Reader.readerModelName(): String = deviceType.toTypeName()

fun DeviceType.toTypeName(): String = when (this) {
    DeviceType.CHIPPER_2X -> "Chipper 2X"
    DeviceType.WISEPAD_3 -> "WisePad 3"
    DeviceType.STRIPE_M2 -> "Stripe M2"
    DeviceType.COTS_DEVICE -> "Tap to Pay"
}

fun Context.getNfcAdapterOrNull(): NfcAdapter? = NfcAdapter.getDefaultAdapter(this)

fun isNfcEnabled(context: Context): Boolean = context.getNfcAdapterOrNull()?.isEnabled == true

/** Hands the Terminal's connection status to the connection service in use. */
class TerminalListener(val terminalService: TerminalService) : com.stripe.stripeterminal.external.callable.TerminalListener {
    override fun onConnectionStatusChange(status: ConnectionStatus) =
        terminalService.getConnectionService().onConnectionStatusChange(status)
}

/** The reader was disconnected; the page learns whether it is still connected, and to which reader. */
class TerminalDisconnectBroadcast(val connected: Boolean, val readerId: String?)
