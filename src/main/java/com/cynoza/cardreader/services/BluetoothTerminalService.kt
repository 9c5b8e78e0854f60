/*
 * Manages Stripe Terminal card readers over Bluetooth on top of CardReaderController, handling
 * reader discovery, connection and saving a readable connection status. autoConnect checks
 * permissions and the busy state, then subscribes to readerListSubject. It starts discovery on
 * subscribe and connects through connectReader when the last saved reader's serial number shows up
 * in a found list. updateReaderState writes the status string to the repository and runs again on
 * every app locale change. disconnecting is set by markDiscoveryRequested and cleared by
 * cancelDiscovery.
 */
package com.cynoza.cardreader.services

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.cynoza.analytics.Analytics
import com.cynoza.cardreader.utils.StripeReaderLocalisation
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.AppLocaleManager
import com.stripe.stripeterminal.external.callable.Callback
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.models.ConnectionConfiguration
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.DiscoveryConfiguration
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import unnamed.AnalyticsTracker2
import unnamed.AutoConnectDeferred
import unnamed.AutoConnectTask
import io.reactivex.Observable
import unnamed.CardReaderBroadcaster
import unnamed.CardReaderConnectionCallback
import unnamed.CardReaderController
import unnamed.CardReaderUpdateListener
import unnamed.ConnectCallback
import unnamed.ConnectCompletion
import unnamed.ConnectingReader
import unnamed.ConnectionError
import unnamed.ConnectionReset
import unnamed.ErrorCleared
import unnamed.NoReaderUpdate
import unnamed.ReadersFound
import io.reactivex.schedulers.Schedulers
import unnamed.logEvent
import unnamed.readerInfo

class BluetoothTerminalService(
    val application: Application,
    private val localeManager: AppLocaleManager,
    cardReaderRepository: CardReaderRepository,
    val analytics: AnalyticsTracker2,
    broadcaster: CardReaderBroadcaster,
    val localisation: StripeReaderLocalisation,
) : CardReaderController(cardReaderRepository, broadcaster) {

    /**
     * These three Bluetooth reader models are the device types this service reports as supported.
     */
    override val supportedDeviceTypes = listOf(
        DeviceType.CHIPPER_2X,
        DeviceType.WISEPAD_3,
        DeviceType.STRIPE_M2,
    )

    var readerSoftwareUpdate: ReaderSoftwareUpdate? = null
    var disconnecting = false
    var updateCancelable: Cancelable? = null

    /**
     * The initial NOT_CONNECTED status is saved right away. The locale subscription reruns
     * updateReaderState with the current state, so the saved text is re-localised whenever the app
     * language changes.
     */
    init {
        cardReaderState = CardReaderState.NOT_CONNECTED
        updateReaderState(cardReaderState)

        localeManager.appLocaleUpdateChannel
            .subscribe { updateReaderState(cardReaderState) }
    }

    /**
     * Returns without doing anything when no reader was connected before, or when any required
     * permission is missing.
     */
    override fun autoConnect(token: String, location: String?) {
        val readerId = cardReaderRepository.getLastConnectedCardReaderId() ?: return

        val permissions = mutableListOf<String>()
        // On Android 12 (S) and later the scan and connect permissions are checked, and on older
        // versions the legacy BLUETOOTH permission. Fine location is checked on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions.add(Manifest.permission.BLUETOOTH_SCAN)
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT)
        } else {
            permissions.add(Manifest.permission.BLUETOOTH)
        }
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION)

        val missingPermissions = permissions.filterNot {
            ContextCompat.checkSelfPermission(application, it) ==
                PackageManager.PERMISSION_GRANTED
        }

        if (missingPermissions.isNotEmpty()) {
            return
        }

        // The flag is set before the busy check, so a deferred attempt still counts as a discovery
        // request.
        discoveryRequested = true
        // While the controller is busy, the attempt is stored as AutoConnectDeferred instead of
        // being run now.
        if (isBusy()) {
            this.pendingConnectAction = AutoConnectDeferred()
            return
        }

        // With no token, the method only records that auto-connect is wanted and returns before
        // starting discovery.
        if (token.isEmpty()) {
            autoConnectEnabled = true
            return
        }

        autoConnectEnabled = false
        analytics.logEvent(Analytics.Event.EMV_TERMINAL_AUTO_CONNECT_ATTEMPT, null)

        connectStartMillis = System.currentTimeMillis()
        // startWith emits ConnectionReset before any reader list arrives. doOnSubscribe starts
        // discovery with this subscription's disposable. When the subscription is disposed, for
        // example by the timer below, AutoConnectTask runs with the token.
        val autoConnectDisposable = readerListSubject
            .observeOn(Schedulers.io())
            .startWith(ConnectionReset())
            .doOnSubscribe {
                discoverReaders(it)
            }
            .doOnDispose(AutoConnectTask(this, token))
            .subscribeBy { result ->
                when (result) {
                    is ReadersFound -> {
                        val readers = result.readers
                        // The saved id is compared with each reader's serial number. If there is
                        // no match, nothing happens and the next list is awaited.
                        val readerToConnect = readers.find { it.serialNumber == readerId }
                        if (readerToConnect != null) {
                            connectReader(token, location, readerToConnect, null)
                        }
                    }
                }
            }
        readerSubscription = autoConnectDisposable

        // Stop trying to auto-connect after 45 seconds
        Observable.timer(45, TimeUnit.SECONDS)
            .subscribe {
                autoConnectDisposable.dispose()
                // The identity check clears readerSubscription only if it still holds this
                // attempt, so a newer subscription is left in place.
                if (readerSubscription === autoConnectDisposable) readerSubscription = null
            }
    }

    /**
     * stop discovering for card readers
     */
    override fun cancelDiscovery() {
        super.cancelDiscovery()
        disconnecting = false
    }

    /**
     * If a pending operation exists, it is cancelled first and ConnectCallback takes the success
     * callback. Otherwise success is reported straight away.
     */
    override fun notifySuccess(callback: Callback?) {
        if (pendingCancelable == null) {
            callback?.onSuccess()
        } else {
            pendingCancelable?.cancel(ConnectCallback(this, callback))
        }
    }

    override fun connectReader(
        token: String,
        location: String?,
        reader: Reader,
        completion: ConnectCompletion?,
    ) {
        analytics.logEvent(Analytics.Event.EMV_TERMINALS_CONNECTION_ATTEMPT, null)

        // The attempt event is already logged before this check. A second call while a connection
        // is in progress just completes without trying again.
        if (connecting) {
            completion?.complete()
            return
        }

        // An empty token fails at once: a failure event is logged, ConnectionError goes to
        // stateSubject, ErrorCleared goes to errorSubject, and then completion runs.
        if (token.isEmpty()) {
            analytics.logEvent(Analytics.Event.EMV_TERMINALS_CONNECTION_FAILURE, null)
            stateSubject.onNext(ConnectionError(Exception("EMV Token is empty")))
            errorSubject.onNext(ErrorCleared())
            completion?.complete()

            return
        }

        // Outside simulation, a null location becomes an empty string.
        val emvLocation = when {
            cardReaderRepository.isEmvSimulated -> "reader.locationId"
            location == null -> ""
            else -> location
        }

        errorSubject.onNext(ConnectingReader(reader.readerInfo))

        // The reader is stored before the SDK call. If terminal is null, no connection call is
        // made.
        connectedReader = reader

        // The update listener gets the token, and the connection callback gets completion, which
        // it is left to call.
        terminal?.connectBluetoothReader(
            reader,
            ConnectionConfiguration.BluetoothConnectionConfiguration(emvLocation),
            CardReaderUpdateListener(this, token),
            CardReaderConnectionCallback(this, completion),
        )
    }

    override fun markDiscoveryRequested() {
        discoveryRequested = true
        disconnecting = true
    }

    /**
     * Clears the stored reader, saves the NOT_CONNECTED status, clears errors, publishes an empty
     * reader update and then tells the broadcaster the device is gone.
     */
    override fun resetReaderState() {
        connectedReader = null

        updateReaderState(CardReaderState.NOT_CONNECTED)
        errorSubject.onNext(ErrorCleared())
        readerListSubject.onNext(NoReaderUpdate())
        broadcaster.notifyDeviceDisconnected()
    }

    /**
     * Builds a new Bluetooth discovery configuration on each read, with 0 as the timeout argument
     * and the simulation flag taken from the repository.
     */
    override val discoveryConfiguration: DiscoveryConfiguration
        get() = DiscoveryConfiguration
            .BluetoothDiscoveryConfiguration(0, cardReaderRepository.isEmvSimulated)

    /**
     * Example: state CONNECTED with a connected reader whose serial is "ABC" saves "ABC". Any
     * other state, or no serial, saves the localised name of the state.
     */
    override fun updateReaderState(state: CardReaderState) {
        cardReaderState = state
        val serialNumber = terminal?.connectedReader?.serialNumber

        val statusString = if (serialNumber != null && state == CardReaderState.CONNECTED) {
            serialNumber
        } else {
            localeManager.localisationContext().getString(state.toStringRes())
        }

        cardReaderRepository.saveReaderConnectionState(statusString)
    }

    override fun prepareForConnect() {
        analytics.logEvent(Analytics.Event.EMV_TERMINAL_DISCONNECTION_ATTEMPT, null)
    }

    /**
     * Disconnect from the reader callback
     */
    override fun setLoading(success: Boolean) {
        // Logs a disconnection success or failure event depending on success.
        if (success) {
            analytics.logEvent(Analytics.Event.EMV_TERMINAL_DISCONNECTION_SUCCESS, null)
        } else {
            analytics.logEvent(Analytics.Event.EMV_TERMINAL_DISCONNECTION_FAILURE, null)
        }
    }

    override fun onReadersFound(readers: List<Reader>) {
        // Logs the discovery event with the number of readers found under "quantity".
        application.logEvent(Analytics.Event.EMV_TERMINALS_DISCOVERED, Bundle().apply {
            putInt("quantity", readers.size)
        })
    }
}
