/*
 * Picks a Bluetooth or NFC card-reader controller from the stored payment collection type and a
 * user feature flag. On every lookup it initialises the Stripe Terminal SDK if needed and attaches
 * it to the picked controller. The constructor follows repository streams for the collection type,
 * EMV token and location, and auto-connects once both the token and the location are non-blank.
 * Reader discovery, the connected reader and payment-state events all go through whichever
 * controller is picked at call time. Analytics events for payment start, errors and location
 * problems are tagged with the collection type and the reader model.
 */
package com.cynoza.cardreader.services

import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.os.Bundle
import com.cynoza.analytics.Analytics.Event
import com.cynoza.cardreader.utils.StripeReaderLocalisation
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.cardreader.CardReaderRepository.PaymentsCollectionType
import com.cynoza.data.user.UserRepository
import com.stripe.stripeterminal.Terminal
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.SimulateReaderUpdate
import com.stripe.stripeterminal.external.models.SimulatorConfiguration
import com.stripe.stripeterminal.external.models.TerminalException
import unnamed.PaymentState
import com.stripe.stripeterminal.log.LogLevel
import io.reactivex.Observable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.AnalyticsTracker2
import unnamed.CardReaderController
import unnamed.CardReaderBroadcaster
import unnamed.TerminalCallbacks
import unnamed.TerminalListener
import unnamed.TerminalTracker
import unnamed.getNfcAdapterOrNull
import unnamed.logEvent
import unnamed.readerModelName

class TerminalService(
    val application: Application,
    val analytics: AnalyticsTracker2,
    private val userRepository: UserRepository,
    val cardReaderRepository: CardReaderRepository,
    val bluetoothService: BluetoothTerminalService,
    val nfcService: NFCTerminalService,
    val broadcaster: CardReaderBroadcaster,
    val localisation: StripeReaderLocalisation
) : TerminalCallbacks {

    companion object {
        /** The disconnect: the connected reader of the chosen service is disconnected. */
        @JvmStatic
        fun sendEmvToken(terminalService: TerminalService) = with(terminalService) {
            // Passes the current token and location, plus a null third argument, to `connect` on
            // the controller picked at call time. The private instance `sendEmvToken` calls
            // `autoConnect` instead.
            getConnectionService().connect(emvToken, emvLocation, null)
        }

        /**
         * The `when` has no else branch, so a new enum constant will not compile until it is
         * mapped here; these labels become the "type" analytics parameter.
         */
        fun getTypeName(type: PaymentsCollectionType) =
            when (type) {
                PaymentsCollectionType.BT_EMV -> "Bluetooth EMV"
                PaymentsCollectionType.NFC -> "NFC"
            }
    }

    var listener: TerminalTracker? = null
    /**
     * The getter is renamed so it does not clash with `getPaymentsCollectionType()`, which applies
     * the feature flag. Java callers of `storedPaymentsCollectionType` get the raw stored value
     * without that check.
     */
    @get:JvmName("storedPaymentsCollectionType")
    var paymentsCollectionType = PaymentsCollectionType.defaultValue()
    /**
     * Both values start blank, so no auto-connect fires until each has arrived from its repository
     * stream.
     */
    var emvToken = ""
    var emvLocation = ""

    /**
     * Resolved on the first Bluetooth readiness check; it is null when there is no
     * BluetoothManager or adapter, which `isBluetoothReady` treats as disabled.
     */
    private val bluetoothAdapter: BluetoothAdapter? by lazy {
        (application.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    init {
        // The collection type stream is followed only on devices with an NFC adapter; otherwise
        // the stored type stays at `defaultValue()`.
        if (application.getNfcAdapterOrNull() != null) {
            cardReaderRepository
                .getPaymentCollectionTypeObservable()
                .subscribeBy(onNext = { type: PaymentsCollectionType ->
                    paymentsCollectionType = type
                })
        }
        // The check uses the emitted token against the stored location, and the location handler
        // below mirrors it. Whichever of the two arrives second triggers the auto-connect, and any
        // later non-blank emission triggers it again.
        cardReaderRepository.getEmvTokenObservable().subscribeBy(onNext = { token: String ->
            TerminalServiceEmvTokenSetter(this)(token)
            if (token.isNotBlank() && emvLocation.isNotBlank()) sendEmvToken()
        })
        cardReaderRepository.getEmvLocationObservable().subscribeBy(onNext = { location: String ->
            emvLocation = location
            if (emvToken.isNotBlank() && location.isNotBlank()) sendEmvToken()
        })
        // Both controllers get this service as their tracker whatever type is picked, so callbacks
        // from either one reach it.
        nfcService.setTracker(this)
        bluetoothService.setTracker(this)
    }

    /** Both the EMV token and the location are here: the chosen service auto-connects. */
    private fun sendEmvToken() {
        getConnectionService().autoConnect(emvToken, emvLocation)
    }

    /** The token stream failed: discovery stops and the services start over. */
    fun onConnectionTokenError(throwable: Throwable) = TerminalServiceTokenFailureHandler(this)(throwable)

    @get:JvmName("connectionService")
    val connectionService: CardReaderController get() = getConnectionService()

    /** Connection and payment states of the chosen service, for the payment screen. */
    val connectedReaderEvents: Observable<PaymentState> get() = getConnectionService().errorSubject.ofType(PaymentState::class.java)

    fun connectedReader(): Reader? = getReader()

    @get:JvmName("terminalOrNull")
    val terminalOrNull: Terminal? get() = getTerminalOrNull()

    fun isBluetoothEnabled() = isBluetoothReady()

    /**
     * Discovery starts on subscription, so each new subscriber restarts it. Subscribers receive
     * the reader lists that it finds.
     */
    private fun discoverReadersObservable(): Observable<List<Reader>> {
        return getConnectionService().readerUpdates
            .doOnSubscribe { getConnectionService().discoverReaders() }
    }

    private fun getReader(): Reader? {
        return getConnectionService().connectedReader
    }

    /**
     * With the feature flag off, the stored choice is ignored; for example, a stored NFC type
     * still yields `defaultValue()`.
     */
    fun getPaymentsCollectionType(): PaymentsCollectionType {
        if (!userRepository.isStripeNfcPaymentFeatureEnabled) {
            return PaymentsCollectionType.defaultValue()
        }
        return paymentsCollectionType
    }

    /**
     * Each call attaches a freshly looked-up Terminal to the picked controller. That Terminal may
     * be null if initialisation failed or Bluetooth is not ready, and the lookup may initialise
     * the SDK as a side effect.
     */
    fun getConnectionService(): CardReaderController {
        return when(getPaymentsCollectionType()) {
            PaymentsCollectionType.BT_EMV -> { bluetoothService.apply { attachTerminal(getTerminalOrNull()) } }
            PaymentsCollectionType.NFC -> { nfcService.apply { attachTerminal (getTerminalOrNull()) } }
        }
    }

    /**
     * An explicit type picks its controller directly, bypassing the feature flag. Starting
     * discovery is handed to helper objects at subscription time, and a null type falls back to
     * the controller picked by the stored type.
     */
    fun discoverReadersFor(type: PaymentsCollectionType?): Observable<List<Reader>> {
        return when(type) {
            PaymentsCollectionType.BT_EMV -> { bluetoothService.readerUpdates
                .doOnSubscribe { TerminalServiceBluetoothDiscovery(this)(it) }
            }
            PaymentsCollectionType.NFC -> { nfcService.readerUpdates
                .doOnSubscribe { TerminalServiceNfcDiscovery(this)(it) }
            }
            null -> discoverReadersObservable()
        }
    }

    fun getTerminalOrNull(): Terminal? {
        // Any exception from SDK setup or `getInstance` becomes null, the same result as the
        // deliberate Bluetooth skip below.
        return try {
            initialiseTerminal()
        }
        catch (e: Exception) { null }
    }

    private fun initialiseTerminal(): Terminal? {
        // `initTerminal` runs only while the SDK is uninitialised; later calls skip straight to
        // fetching the instance.
        if (!Terminal.isInitialized()) {

            // if we are operating in Bluetooth mode and Bluetooth isn't ready (and the emv isn't simulated)
            // then don't attempt to initialise the terminal
            if (getPaymentsCollectionType() == PaymentsCollectionType.BT_EMV && !isBluetoothReady()) {
                return null
            }

            Terminal.initTerminal(
                application, LogLevel.NONE, TerminalConnectionTokenProvider(this), TerminalListener(this)
            )
        }

        val instance = Terminal.getInstance()

        // apply the simulator configuration
        if (cardReaderRepository.isEmvSimulated) {
            instance.simulatorConfiguration =
                when(cardReaderRepository.isEmvSimulatedUpdateRequired) {
                    true -> SimulatorConfiguration(SimulateReaderUpdate.REQUIRED)
                    false -> SimulatorConfiguration(SimulateReaderUpdate.UPDATE_AVAILABLE)
                }
        }

        return instance
    }

    /**
     * True if either the network or the GPS provider is enabled; false when no LocationManager is
     * available.
     */
    fun isLocationEnabled() =
        (application.getSystemService(Context.LOCATION_SERVICE) as? LocationManager)?.let {
            it.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ||
                    it.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } ?: false

    /**
     * Simulated EMV counts as ready even with Bluetooth off or absent; otherwise an adapter must
     * exist and be enabled.
     */
    private fun isBluetoothReady() =
        (cardReaderRepository.isEmvSimulated && true ) ||
                (bluetoothAdapter?.isEnabled ?: false)

    /**
     * The "type" reflects the feature flag, and the "model" falls back to "unknown" when no reader
     * is connected.
     */
    fun logPaymentStart() {
        application.logEvent(
            Event.STRIPE_PAYMENT_START,
            Bundle().apply {
                putString("type", getTypeName(getPaymentsCollectionType()))
                putString("model", getReader()?.readerModelName() ?: "unknown")
            }
        )
    }

    fun logPaymentError(errorCode: TerminalException.TerminalErrorCode) {
        // Both timeout codes share the timeout event, and both decline codes share the declined
        // event. Any code not listed is logged as a connectivity error.
        application.logEvent(
            when (errorCode) {
                TerminalException.TerminalErrorCode.REQUEST_TIMED_OUT,
                TerminalException.TerminalErrorCode.CARD_READ_TIMED_OUT -> Event.STRIPE_PAYMENT_TIMEOUT_ERROR

                TerminalException.TerminalErrorCode.CANCELED -> Event.STRIPE_PAYMENT_CANCELLED_ERROR

                TerminalException.TerminalErrorCode.DECLINED_BY_READER,
                TerminalException.TerminalErrorCode.DECLINED_BY_STRIPE_API -> Event.STRIPE_PAYMENT_DECLINED_ERROR

                TerminalException.TerminalErrorCode.BLUETOOTH_DISCONNECTED -> Event.STRIPE_PAYMENT_DISCONNECTED_ERROR

                else -> Event.STRIPE_PAYMENT_CONNECTIVITY_ERROR
            },
            Bundle().apply {
                putString("type", getTypeName(getPaymentsCollectionType()))
                putString("model", getReader()?.readerModelName() ?: "unknown")
            }
        )
    }

    /**
     * Uses the same type and model bundle as the other payment events.
     */
    fun logLocationError() {
        application.logEvent(
            Event.STRIPE_PAYMENT_LOCATION_ERROR,
            Bundle().apply {
                putString("type", getTypeName(getPaymentsCollectionType()))
                putString("model", getReader()?.readerModelName() ?: "unknown")
            }
        )
    }
}
