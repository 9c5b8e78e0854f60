package unnamed

import com.cynoza.cardreader.services.CardReaderState
import com.cynoza.data.cardreader.CardReaderRepository
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.Reader

/**
 * Base for reader discovery and connection. Subclasses supply the device types, the discovery
 * configuration and the actual connect step.
 */
abstract class CardReaderController(
	val cardReaderRepository: CardReaderRepository,
	val broadcaster: CardReaderBroadcaster
) {
	var readerSubscription: DisposableTask? = null

	var discoveryCancelable: Cancelable? = null

	var pendingCancelable: Cancelable? = null

	var pendingReader: Reader? = null

	var connectInProgress = false
	var readerUpdating = false

	var terminal: Terminal? = null
	var terminalListener: TerminalCallbacks? = null

	var discoveryRequested = false

	var lastConnectAttemptMillis = 0L

	var discovering = false
	var connecting = false

	var pendingConnectAction: KoinScopes? = null

	val statusSubject: io.reactivex.subjects.a<Any> = io.reactivex.subjects.a()
	val status: io.reactivex.subjects.a<Any> = statusSubject
	val stateSubject: io.reactivex.subjects.a<Any> = io.reactivex.subjects.a()
	val state: io.reactivex.subjects.a<Any> = stateSubject
	val readerListRelay: BehaviorSubjectRelay = BehaviorSubjectRelay()
	val readerList: BehaviorSubjectRelay = readerListRelay
	val errorsSubject: io.reactivex.subjects.a<Any> = io.reactivex.subjects.a()
	val errors: io.reactivex.subjects.a<Any> = errorsSubject
	val errorMessageRelay: BehaviorSubjectRelay = BehaviorSubjectRelay()
	val errorMessage: BehaviorSubjectRelay = errorMessageRelay

	abstract fun onConnectSuccess(token: String, registrationCode: String)

	open fun disposeReaderSubscription() {
		readerSubscription?.dispose()
		readerSubscription = null
	}

	open fun cancelDiscovery() {
		// A null or already completed discovery is left alone.
		discoveryCancelable?.takeIf { !it.isCompleted }?.cancel(CancelCallback(this, 1))
	}

	open fun notifySuccess(callback: Callback?) {
		callback?.onSuccess()
	}

	open fun onDisplayPin(secret: String, formatted: String) {}

	open fun completeConnect(token: String, registrationCode: String?, callback: ConnectListener?) {
		callback?.onComplete()
	}

	abstract fun connectReader(
		token: String,
		registrationCode: String?,
		reader: Reader,
		callback: ConnectListener?
	)

	/**
	 * prepareForConnect always runs first. With no terminal nothing else happens. When the
	 * terminal is not connected, the reader is saved as disconnected and listeners are told.
	 */
	fun connect(token: String, registrationCode: String?, callback: ConnectListener?) {
		prepareForConnect()
		val internalTerminal = terminal ?: return
		if (internalTerminal.connectionStatus == ConnectionStatus.NOT_CONNECTED) {
			cardReaderRepository.saveReaderDisconnected()
			(broadcaster as CardReaderBroadcasterImpl).notifyDeviceDisconnected()
			return
		}
		if (isBusy) {
			// Queue the attempt while discovery or another connect is running
			pendingConnectAction = PendingConnect(callback)
			return
		}
		// Set before the attempt starts so that calls made meanwhile see isBusy and queue.
		connecting = true
		notifySuccess(ConnectAttemptCallback(this, token, registrationCode, callback))
	}

	open fun requestDiscovery() {
		discoveryRequested = true
	}

	abstract val supportedDeviceTypes: List<DeviceType>
	abstract val discoveryConfiguration: DiscoveryConfiguration

	/**
	 * Non-null only when the terminal is connected, no reader is pending, and the connected
	 * reader's type is supported.
	 */
	val connectedReader: Reader?
		get() {
			val internalTerminal = terminal ?: return null
			return if (internalTerminal.connectionStatus == ConnectionStatus.CONNECTED &&
				pendingReader == null &&
				internalTerminal.connectedReader?.deviceType in supportedDeviceTypes
			) {
				internalTerminal.connectedReader
			} else {
				null
			}
		}

	val isBusy: Boolean
		get() = discovering || connecting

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
	open fun requestReaderSearch(broadcast: DisposableTask?) {
		if (!isBusy && discoveryRequested) {
			// A null terminal also returns here, because its status is then null rather than
			// NOT_CONNECTED.
			if (terminal?.connectionStatus != ConnectionStatus.NOT_CONNECTED) return
			errorMessageRelay.onNext(DiscoveryStarted())
			// Set before discovery starts so a reentrant call sees isBusy and does nothing.
			discovering = true
			val cancelable = terminal?.discoverReaders(
				discoveryConfiguration,
				ReaderDiscoveryListener(this, 12),
				DiscoveryCompletionCallback(this, broadcast)
			)
			// If no cancelable came back, the flag is cleared so isBusy does not stay true.
			if (cancelable == null) discovering = false
			discoveryCancelable = cancelable
		}
	}

	abstract fun updateReaderState(status: CardReaderState)

	abstract fun prepareForConnect()

	abstract fun setLoading(isLoading: Boolean)

	open fun onReadersFound(readers: List<Reader>) {}
}
