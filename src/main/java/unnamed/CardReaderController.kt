package unnamed

import android.os.Handler
import android.os.Looper
import com.cynoza.cardreader.services.CardReaderState
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.cardreader.CardReaderRepository
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.Reader
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * Base for reader discovery and connection. Subclasses supply the device types, the discovery
 * configuration and the actual connect step.
 */
abstract class CardReaderController(
	val cardReaderRepository: CardReaderRepository,
	val broadcaster: CardReaderBroadcaster
) {
	var readerSubscription: Disposable? = null

	var discoveryCancelable: Cancelable? = null

	var pendingCancelable: Cancelable? = null

	var pendingReader: Reader? = null

	var connectInProgress = false
	var readerUpdating = false

	var terminal: Terminal? = null
	var terminalListener: TerminalCallbacks? = null

	var discoveryRequested = false

	/** When the running auto-connect started; 0 when none runs. */
	var connectStartMillis = 0L

	/** The end of a discovery or connect runs the connect action queued meanwhile, once the caller is done. */
	var discovering = false
		set(value) { field = value; if (!value) mainHandler.post(::runPendingConnectAction) }
	var connecting = false
		set(value) { field = value; if (!value) mainHandler.post(::runPendingConnectAction) }
	private val mainHandler = Handler(Looper.getMainLooper())

	var pendingConnectAction: Any? = null
	/** An auto-connect or connect-any waits for the EMV token. */
	var autoConnectEnabled = false
	var connectingToAnyAvailableReader = false

	/** Connection and payment states for the payment screen (ReaderConnecting, ConnectionError...). */
	val statusSubject: PublishSubject<PaymentState> = PublishSubject.create()
	val statusEvents: Observable<PaymentState> = statusSubject
	/** Failures for the reader screens (ConnectionError, Disconnected, EmvDisabledEvent...). */
	val stateSubject: PublishSubject<Any> = PublishSubject.create()
	val errorEvents: Observable<Any> = stateSubject
	/** The reader list: found readers (ReadersFound), list cleared. */
	val readerListSubject: PublishSubject<Any> = PublishSubject.create()
	/** The readers that the running discovery has found. */
	val readerUpdatesSubject: PublishSubject<List<Reader>> = PublishSubject.create()
	val readerUpdates: Observable<List<Reader>> = readerUpdatesSubject
	/** The connection's progress: discovering, connecting, connected, cleared. */
	val errorSubject: BehaviorSubject<Any> = BehaviorSubject.create()
	/** A reader's connection and software update events for the reader screens. */
	val eventSubject: PublishSubject<Any> = PublishSubject.create()
	val progressEvents: Observable<Any> get() = Observable.merge(errorSubject, eventSubject)
	/** Pushed to the payment screen as it asks for a PIN (Tap to Pay). */
	val eventStream: Observable<Any> get() = broadcaster.nfcEvents

	open fun disposeReaderSubscription() {
		readerSubscription?.dispose()
		readerSubscription = null
	}

	open fun cancelDiscovery() {
		// A null or already completed discovery is left alone.
		discoveryCancelable?.takeIf { !it.isCompleted }?.cancel(ConnectCallback(this, subscription = null))
	}

	open fun notifySuccess(callback: Callback?) {
		callback?.onSuccess()
	}

	open fun onDisplayPin(secret: String, formatted: String) {}

	open fun connectAnyReader(token: String, locationId: String?, onConnectionStatusCallback: ConnectionStatusCallback?) {}

	open fun autoConnect(token: String, location: String?) {}

	/** Stops the running auto-connect or connect-any subscriptions. */
	open fun clearSubscription() {
		disposeReaderSubscription()
	}

	abstract fun connectReader(
		token: String,
		registrationCode: String?,
		reader: Reader,
		callback: ConnectCompletion?
	)

	/**
	 * prepareForConnect always runs first. With no terminal nothing else happens. When the
	 * terminal is not connected, the reader is saved as disconnected and listeners are told.
	 */
	fun connect(token: String, registrationCode: String?, callback: ConnectCompletion?) {
		prepareForConnect()
		val internalTerminal = terminal ?: return
		if (internalTerminal.connectionStatus == ConnectionStatus.NOT_CONNECTED) {
			cardReaderRepository.saveReaderDisconnected()
			broadcaster.notifyDeviceDisconnected()
			return
		}
		if (isBusy()) {
			// Queue the attempt while discovery or another connect is running
			pendingConnectAction = PendingConnect(callback)
			return
		}
		// Set before the attempt starts so that calls made meanwhile see isBusy and queue.
		connecting = true
		notifySuccess(ConnectAttemptCallback(this, token, registrationCode, callback))
	}

	open fun markDiscoveryRequested() {
		discoveryRequested = true
	}

	abstract val supportedDeviceTypes: List<DeviceType>
	abstract val discoveryConfiguration: DiscoveryConfiguration

	/**
	 * Non-null only when the terminal is connected, no reader is pending, and the connected
	 * reader's type is supported.
	 */
	open var connectedReader: Reader? = null
		get() {
			val internalTerminal = terminal ?: return null
			return if (internalTerminal.connectionStatus == ConnectionStatus.CONNECTED &&
				pendingReader == null &&
				internalTerminal.connectedReader?.deviceType in supportedDeviceTypes
			) {
				internalTerminal.connectedReader
			} else {
				field
			}
		}

	fun isBusy(): Boolean = discovering || connecting

	/** The queued action runs with the page's current token and location once nothing else runs. */
	fun runPendingConnectAction() {
		val service = terminalListener as? TerminalService ?: return
		val action = pendingConnectAction
		if (action == null || isBusy()) return
		pendingConnectAction = null
		when (action) {
			is PendingConnect -> connect(service.emvToken, service.emvLocation, action.callback)
			is ConnectAnyReaderAction -> connectAnyReader(service.emvToken, service.emvLocation, action.callback)
			else -> autoConnect(service.emvToken, service.emvLocation) // AutoConnectDeferred, AutoConnectAction
		}
	}

	fun setTracker(tracker: TerminalCallbacks) {
		terminalListener = tracker
	}

	/** The state that the connection service saves and shows; each service keeps its own. */
	open var cardReaderState: CardReaderState = CardReaderState.NOT_CONNECTED

	/** Discovery is reported to the screens and, for auto-connect, to the reader selection. */
	fun onReadersDiscovered(readers: List<Reader>) {
		onReadersFound(readers)
		readerUpdatesSubject.onNext(readers)
		readerListSubject.onNext(ReadersFound(readers))
	}

	open fun attachTerminal(terminal: Terminal?) {
		this.terminal = terminal
	}

	fun onConnectionStatusChange(status: ConnectionStatus) {
		when (status) {
			ConnectionStatus.NOT_CONNECTED -> {
				// Clearing the pending reader here matters because connectedReader returns null
				// while a reader is pending.
				pendingReader = null
				updateReaderState(CardReaderState.NOT_CONNECTED)
			}

			ConnectionStatus.CONNECTING -> {
				val newReader = pendingReader
				// CONNECTING is reported only for a pending reader of a supported type; other
				// statuses change nothing.
				if (newReader != null && supportedDeviceTypes.contains(newReader.deviceType)) {
					updateReaderState(CardReaderState.CONNECTING)
				}
			}

			else -> {
			}
		}
	}

	abstract fun resetReaderState()

	/**
	 * Starts reader discovery once it was requested, nothing else is running and the terminal
	 * is not connected.
	 */
	open fun discoverReaders(autoSelectReader: Disposable? = null) {
		if (!isBusy() && discoveryRequested) {
			// A null terminal also returns here, because its status is then null rather than
			// NOT_CONNECTED.
			if (terminal?.connectionStatus != ConnectionStatus.NOT_CONNECTED) return
			errorSubject.onNext(ReaderDiscovering())
			// Set before discovery starts so a reentrant call sees isBusy and does nothing.
			discovering = true
			val cancelable = terminal?.discoverReaders(
				discoveryConfiguration,
				ReaderDiscoveryListener(this),
				ConnectCallback(this, autoSelectReader)
			)
			// If no cancelable came back, the flag is cleared so isBusy does not stay true.
			if (cancelable == null) discovering = false
			discoveryCancelable = cancelable
		}
	}

	open fun updateReaderState(status: CardReaderState) {
		cardReaderState = status
	}

	abstract fun prepareForConnect()

	abstract fun setLoading(isLoading: Boolean)

	open fun onReadersFound(readers: List<Reader>) {}
}
