/*
 * Runs the phone's own NFC hardware as a Stripe Terminal local mobile reader: it discovers
 * readers, connects to one, auto-connects with timeouts, and resets when NFC is switched off.
 * Every state change goes through the cardReaderState setter, which also saves a localized label
 * to the repository. Results are published on the inherited error, state and reader-list subjects.
 * Auto-connect and connect-any work the same way: each subscribes to readerUpdates, starts
 * discovery on subscribe, picks a reader through ReaderSelector and passes it to connectReader,
 * and a timer disposes the subscription. attachTerminal must run first, because every terminal
 * call is null-safe and does nothing without a terminal.
 */
package com.cynoza.cardreader.services

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import com.cynoza.analytics.Analytics.Event
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.AppLocaleManager
import com.cynoza.data.user.UserRepository
import com.cynoza.extensions.postSyncValue
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.DiscoveryListener
import com.stripe.stripeterminal.external.callable.PaymentIntentCallback
import com.stripe.stripeterminal.external.callable.ReaderCallback
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.PaymentIntent
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsTracker2
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AutoConnectAction
import unnamed.CardReaderBroadcaster
import unnamed.CardReaderBroadcasterImpl
import unnamed.CardReaderController
import unnamed.ConnectAnyReaderAction
import unnamed.ConnectionFailedEvent
import unnamed.ConnectionStatusCallback
import unnamed.EmvDisabledEvent
import unnamed.R
import unnamed.ReaderConnecting
import unnamed.ReaderDiscovering
import unnamed.ReaderListCleared
import unnamed.ReaderNotConnected
import unnamed.ReaderSelector
import unnamed.SnackbarMessage
import unnamed.isNfcEnabled
import unnamed.toDisplayName

/**
 * The constructor parameters cardReaderRepository and broadcaster go to CardReaderController and
 * are not stored here, so the methods below use the inherited members.
 */
class NFCTerminalService(
    private val application: Application,
    private val localeManager: AppLocaleManager,
    cardReaderRepository: CardReaderRepository,
    private val userRepository: UserRepository,
    private val analytics: AnalyticsTracker2,
    broadcaster: CardReaderBroadcaster
) : CardReaderController(cardReaderRepository, broadcaster) {

    /**
     * Only the COTS device type is listed, which matches the LocalMobile discovery and connection
     * configurations used below.
     */
    override val supportedDeviceTypes = listOf(DeviceType.COTS_DEVICE)
    /**
     * Any adapter state change is received here. An intent without the extra defaults to STATE_OFF
     * and also resets the reader. Transitional states such as turning on or turning off are
     * ignored.
     */
    private val nfcStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF)
            if (state == NfcAdapter.STATE_OFF) {
                resetReaderState()
            }
        }
    }
    /**
     * Ends auto-connect after 45 seconds unless a successful connection disposes it first.
     */
    private var autoConnectTimeout: Disposable? = null
    /**
     * Subscription made by connectAnyReader. It is disposed before a new one is created, so only
     * one connect-any search runs at a time.
     */
    private var connectAnyReaderDisposable: Disposable? = null
    /**
     * 60-second timer whose only job is to dispose connectAnyReaderDisposable.
     */
    private var connectAnyReaderTimeout: Disposable? = null
    private var cancelable: Cancelable? = null
    /**
     * Holds the callback from a connectAnyReader call that had no token, so a later call can
     * complete it.
     */
    private var pendingConnectCallback: ConnectionStatusCallback? = null
    private var connectionAttempts = 0
    private var nfcReceiverRegistered = false

    /**
     * Built again on every read, so a change to the simulated flag applies to the next discovery
     * without rebuilding the service.
     */
    override val discoveryConfiguration: DiscoveryConfiguration get() =
        DiscoveryConfiguration.LocalMobileDiscoveryConfiguration(cardReaderRepository.isEmvSimulated)

    /**
     * Every assignment writes the localized label for the state to the repository, even when the
     * value is unchanged. The locale subscription in init depends on this.
     */
    override var cardReaderState = CardReaderState.NOT_CONNECTED
        set(value) {
            field = value
            val context = localeManager.localisationContext()
            val readerStateString: String = context.getString(value.toStringRes())
            cardReaderRepository.saveNfcConnectionState(readerStateString)
        }

    init {
        // A property initializer does not run the custom setter, so this assignment is what saves
        // the first label.
        cardReaderState = CardReaderState.NOT_CONNECTED
        // Re-save the state text in the newly selected locale
        localeManager.appLocaleUpdateChannel.subscribe {
            cardReaderState = cardReaderState
        }
    }

    override fun attachTerminal(terminal: Terminal?) {
        this.terminal = terminal
        // The service is handed the terminal on every use; one receiver is enough.
        if (nfcReceiverRegistered) return
        nfcReceiverRegistered = true
        val filter = IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
        application.registerReceiver(nfcStateReceiver, filter)
    }

    override fun prepareForConnect() {
        analytics.logEvent(Event.NFC_TERMINAL_DISCONNECTION_ATTEMPT, null)
    }

    override fun setLoading(isLoading: Boolean) {
        val state = if (isLoading) Event.NFC_TERMINAL_DISCONNECTION_SUCCESS else Event.NFC_TERMINAL_DISCONNECTION_FAILURE
        analytics.logEvent(state, null)
    }

    /**
     * Puts the service back to its disconnected baseline: attempt counter, connected reader,
     * stored connection and NFC flags, and displayed state. It then tells observers that there is
     * no reader and the list is empty. Clearing cached credentials makes the terminal ask for a
     * new connection token on the next connection.
     */
    override fun resetReaderState() {
        connectionAttempts = 0
        connectedReader = null
        cardReaderRepository.saveReaderDisconnected()
        cardReaderRepository.saveNfcEnabledState(false)
        cardReaderState = CardReaderState.NOT_CONNECTED

        errorSubject.onNext(ReaderNotConnected())
        readerListSubject.onNext(ReaderListCleared())

        terminal?.clearCachedCredentials()
        broadcaster.notifyDeviceDisconnected()
    }

    /**
     * Discovery starts only when the service is idle, discovery was requested, and the terminal
     * reports NOT_CONNECTED. A null terminal also fails that last check, so nothing happens
     * without one. Each reader update is passed on to onReadersDiscovered.
     */
    override fun discoverReaders(autoSelectReader: Disposable?) {
        if (isBusy() || !discoveryRequested) return
        if (terminal?.connectionStatus != ConnectionStatus.NOT_CONNECTED) { return }

        errorSubject.onNext(ReaderDiscovering())

        discovering = true

        discoveryCancelable = terminal?.discoverReaders(
            discoveryConfiguration,
            object : DiscoveryListener {
                override fun onUpdateDiscoveredReaders(readers: List<Reader>) {
                    onReadersDiscovered(readers)
                }
            },
            object : Callback {
                override fun onSuccess() {
                    discovering = false
                }
                override fun onFailure(e: TerminalException) {
                    discovering = false
                    // Disposes the auto-connect or connect-any subscription whose doOnSubscribe
                    // started this discovery, because no readers will come from a failed run.
                    autoSelectReader?.dispose()
                }
            }
        )

        if (discoveryCancelable == null) {
            discovering = false
        }
    }

    override fun connectReader(
        token: String,
        locationId: String?,
        reader: Reader,
        onConnectionStatusCallback: ConnectionStatusCallback?
    ) {
        analytics.logEvent(Event.NFC_TERMINAL_CONNECTION_ATTEMPT, null)
        // A connection already in progress wins. The new caller's callback is completed at once
        // and no second attempt is made.
        if (connecting) {
            onConnectionStatusCallback?.complete()
            return
        }
        // An empty token fails right away, without calling the terminal, and still reports on both
        // subjects and completes the callback.
        if (token.isEmpty()) {
            analytics.logEvent(Event.NFC_TERMINAL_CONNECTION_FAILURE, null)
            stateSubject.onNext(ConnectionFailedEvent(Exception("EMV Token is empty")))
            errorSubject.onNext(ReaderNotConnected())
            onConnectionStatusCallback?.complete()
            return
        }

        // In simulated mode a fixed string is used instead of the caller's location. Otherwise a
        // null locationId becomes an empty string.
        val emvLocationId = if (cardReaderRepository.isEmvSimulated) "reader.locationId" else locationId.orEmpty()
        errorSubject.onNext(ReaderConnecting(reader.toDisplayName()))
        // The reader and the CONNECTING state are set before the call so observers see progress.
        // Both are overwritten in the callback.
        connectedReader = reader
        cardReaderState = CardReaderState.CONNECTING

        terminal?.connectLocalMobileReader(
            reader,
            ConnectionConfiguration.LocalMobileConnectionConfiguration(emvLocationId),
            object : ReaderCallback {
                override fun onSuccess(r: Reader) {
                    // The reader returned by the terminal replaces the one passed in. Its serial,
                    // or an empty string if null, is saved along with the NFC flag that
                    // autoConnect checks next time.
                    connectedReader = r
                    cardReaderState = CardReaderState.NFC
                    cardReaderRepository.saveReaderConnected(r.serialNumber.orEmpty())
                    cardReaderRepository.saveNfcEnabledState(true)
                    // Stops the auto-connect and connect-any timers and subscriptions, so a late
                    // timer cannot report a failure after this success.
                    cancelConnectionSubscriptions()
                    onConnectionStatusCallback?.complete()
                }

                override fun onFailure(e: TerminalException) {
                    connectedReader = null
                    cardReaderState = CardReaderState.NOT_CONNECTED
                    analytics.logEvent(Event.NFC_TERMINAL_CONNECTION_FAILURE, null)
                    stateSubject.onNext(ConnectionFailedEvent(e))
                    errorSubject.onNext(ReaderNotConnected())
                    onConnectionStatusCallback?.complete()
                }
            }
        )
    }

    /**
     * Does nothing unless the saved NFC flag is set and the company has Stripe EMV enabled. If the
     * service is busy, the request is queued as AutoConnectAction. With no token yet,
     * autoConnectEnabled marks it for a later try. If device NFC is off, the failure path runs and
     * clears the saved flag.
     */
    override fun autoConnect(token: String, locationId: String?) {
        if (cardReaderRepository.nfcEnabledState) {
            val company = userRepository.currentCompany
            // A non-null isEmvEnabled is only a precondition; the value actually used is
            // isStripeEmvEnabled(). A missing company counts as disabled.
            val isEmvEnabled = if (company?.isEmvEnabled != null) company.isStripeEmvEnabled() else false
            if (isEmvEnabled) {
                discoveryRequested = true
                if (isBusy()) {
                    pendingConnectAction = AutoConnectAction()
                    return
                }
                if (token.isEmpty()) {
                    autoConnectEnabled = true
                    return
                }
                autoConnectEnabled = false
                if (!isNfcEnabled(application)) {
                    notifyAutoConnectFailed()
                    return
                }
                analytics.logEvent(Event.NFC_TERMINAL_AUTO_CONNECT_ATTEMPT, null)
                connectStartMillis = System.currentTimeMillis()
                val autoConnectDisposable = readerUpdates
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(ReaderSelector())
                    .doOnSubscribe { discoverReaders(it) }
                    .doOnDispose { discovering = false }
                    .subscribeBy(
                        onNext = { reader ->
                            connectReader(token, locationId, reader, null)
                        }
                    )
                readerSubscription = autoConnectDisposable
                // Fires only if no successful connectReader has cancelled it. It stops discovery
                // and reports a failure, which also clears the saved NFC flag.
                autoConnectTimeout = Observable.timer(45, TimeUnit.SECONDS).subscribe {
                    autoConnectDisposable.dispose()
                    notifyAutoConnectFailed()
                }
            }
        }
    }

    /**
     * Fetches the payment intent by client secret. On success its id is saved and the broadcaster
     * asks for the PIN; on failure the error goes to the broadcaster.
     */
    override fun onDisplayPin(secret: String, formattedCode: String) {
        terminal?.retrievePaymentIntent(secret, object : PaymentIntentCallback {
            override fun onSuccess(paymentIntent: PaymentIntent) {
                cardReaderRepository.saveNfcPaymentIntent(paymentIntent.id)
                broadcaster.nfcPinRequested()
            }

            override fun onFailure(error: TerminalException) {
                broadcaster.nfcConfirmationFailed(error)
            }
        })
    }

    /**
     * Works like autoConnect but is started by the caller. It skips the saved-flag and device-NFC
     * checks, and its 60-second limit only disposes the search without reporting anything. If EMV
     * is disabled, it sends an EmvDisabledEvent and completes the callback at once. With no token,
     * the callback is parked and connectingToAnyAvailableReader marks the request.
     */
    override fun connectAnyReader(token: String, locationId: String?, onConnectionStatusCallback: ConnectionStatusCallback?) {
        val company = userRepository.currentCompany
        val isEmvDisabled = if (company?.isEmvEnabled != null) !company.isStripeEmvEnabled() else true
        if (isEmvDisabled) {
            stateSubject.onNext(EmvDisabledEvent())
            cardReaderState = CardReaderState.NOT_CONNECTED
            onConnectionStatusCallback?.complete()
            return
        }

        discoveryRequested = true

        if (isBusy()) {
            pendingConnectAction = ConnectAnyReaderAction(onConnectionStatusCallback)
            return
        }
        if (token.isEmpty()) {
            connectingToAnyAvailableReader = true
            pendingConnectCallback = onConnectionStatusCallback
            return
        }
        connectingToAnyAvailableReader = false
        if (token.isEmpty()) {
            connectingToAnyAvailableReader = true
            return
        }
        connectingToAnyAvailableReader = false
        // Dispose the previous timer and search before starting a new one.
        connectAnyReaderTimeout?.dispose()
        connectAnyReaderDisposable?.dispose()
        val connectDisposable = readerUpdates
            .observeOn(AndroidSchedulers.mainThread())
            .map(ReaderSelector())
            .doOnSubscribe { discoverReaders(it) }
            .doOnDispose { discovering = false }
            .subscribeBy(
                onNext = { reader ->
                    connectReader(token, locationId, reader, null)
                }
            )
        connectAnyReaderDisposable = connectDisposable
        connectAnyReaderTimeout = Observable.timer(60, TimeUnit.SECONDS).subscribe {
            connectDisposable.dispose()
        }
        (onConnectionStatusCallback ?: pendingConnectCallback)?.complete()
        pendingConnectCallback = null
    }

    fun cancelConnectionSubscriptions() {
        // Can be called repeatedly; all fields always end up null.
        if (autoConnectTimeout != null && autoConnectTimeout?.isDisposed == false) {
            autoConnectTimeout?.dispose()
        }
        autoConnectTimeout = null
        if (readerSubscription != null && readerSubscription?.isDisposed == false) {
            readerSubscription?.dispose()
        }
        readerSubscription = null
        connectAnyReaderTimeout?.dispose()
        connectAnyReaderTimeout = null
        connectAnyReaderDisposable?.dispose()
        connectAnyReaderDisposable = null
    }

    override fun clearSubscription() { cancelConnectionSubscriptions() }

    /**
     * Logs the failure and clears the saved NFC flag, so autoConnect does nothing until a
     * successful connection sets the flag again. The cast requires the broadcaster to be
     * CardReaderBroadcasterImpl; any other implementation throws ClassCastException.
     */
    fun notifyAutoConnectFailed() {
        analytics.logEvent(Event.NFC_TERMINAL_AUTO_CONNECT_FAILURE, null)
        cardReaderRepository.saveNfcEnabledState(false)

        val broadcasterImpl = broadcaster as CardReaderBroadcasterImpl
        val repository = broadcasterImpl.cardReaderRepository
        // The snackbar is shown only once until the flag is set again
        if (repository.shouldNotifyAutoConnectFailed) {
            repository.shouldNotifyAutoConnectFailed = false
            val locale = broadcasterImpl.localeManager
            val title: String = locale.localisationContext().getString(R.string.tap_to_pay_autoconnect_failed_snackbar_title)
            val actionText: String = locale.localisationContext().getString(R.string.settings)
            // The snackbar action opens the settings screen by its explicit class name, resolved
            // in the broadcaster's context.
            val intent = Intent(Intent.ACTION_VIEW)
                .setClassName(broadcasterImpl.intentFactory.context, "com.cynoza.settings.ui.SettingsActivity")
            val message = SnackbarMessage(
                title,
                actionText,
                intent,
                Event.NFC_AUTO_CONNECT_SNACKBAR_SHOWN,
                Event.NFC_AUTO_CONNECT_SNACKBAR_DISMISSED,
                Event.NFC_AUTO_CONNECT_SNACKBAR_ACTION
            )
            broadcasterImpl.snackbarDispatcher.postSyncValue(broadcasterImpl, message)
        }
    }

}
