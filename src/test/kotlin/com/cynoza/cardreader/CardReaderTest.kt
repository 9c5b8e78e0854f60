/*
 * Tests the card reader services and view models against the Stripe Terminal simulated readers.
 * Work on the io scheduler runs inline, and computation-scheduler timers move only when the test
 * advances its TestScheduler, so timeouts fire on demand. Main-looper time is advanced separately
 * by idle(). A connection starts when the page's token and location are saved after a reader
 * serial. The tests cover auto-connect and its timeout, payments that are cancelled, fail or are
 * retried, a disconnect during a connect, tap to pay, and status text updates.
 */
package com.cynoza.cardreader

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.nfc.NfcAdapter
import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import com.cynoza.cardreader.payment.viewmodel.PaymentViewModel
import com.cynoza.cardreader.services.NFCTerminalService
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.cardreader.CardReaderRepository.PaymentsCollectionType
import com.stripe.stripeterminal.external.models.ConnectionStatus
import com.stripe.stripeterminal.external.models.DeviceType
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException.TerminalErrorCode
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.CardReaderViewModel2
import unnamed.ConnectionFailedEvent
import unnamed.PaymentClosed
import unnamed.PaymentError
import unnamed.PaymentSuccess
import unnamed.ReaderNotConnected
import unnamed.ReaderUpdated
import unnamed.StringResources3
import unnamed.TerminalSnackbarBroadcast

@RunWith(RobolectricTestRunner::class)
class CardReaderTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Stands in for the computation scheduler. Delays there run only on advanceTimeBy.
     */
    private val timers = TestScheduler()
    private lateinit var koin: org.koin.core.Koin
    private lateinit var repository: CardReaderRepository
    private lateinit var terminalService: TerminalService

    @Before
    fun start() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        koin = GlobalContext.get()
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH,
        )
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        repository = koin.get()
        terminalService = koin.get()
    }

    @After
    fun stop() {
        AppTestSupport.stopApp()
        RxJavaPlugins.reset()
    }

    /**
     * Advances the main looper by five seconds by default, enough for the simulated reader steps
     * checked here.
     */
    private fun idle(seconds: Long = 5) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    /** What the page sends with emv.connectionCreated (the web bridge saves it). */
    private fun connectionCreated() = repository.saveEmvToken("tok_1", "tml_loc")

    /**
     * Order matters. The token comes first, then the terminal is attached to the NFC service, and
     * discovery is marked requested last, before any discover call.
     */
    private fun tapToPayReadyToDiscover(): NFCTerminalService {
        connectionCreated()
        val nfc: NFCTerminalService = terminalService.nfcService
        nfc.attachTerminal(terminalService.getTerminalOrNull())
        nfc.markDiscoveryRequested()
        return nfc
    }

    /**
     * The serial is saved before the token, so the token's arrival finds a reader to auto-connect
     * to.
     */
    private fun connect(serial: String = "SIM-WISEPAD3") {
        repository.saveReaderConnected(serial)
        connectionCreated()
        idle()
    }

    @Test
    fun autoConnectToTheLastReaderRunsWhenTokenAndLocationArrive() {
        connect("SIM-WISEPAD3")

        val reader = terminalService.connectedReader()!!
        assertEquals("SIM-WISEPAD3", reader.serialNumber)
        // Once connected, the EMV connection state holds the reader's serial.
        assertEquals("SIM-WISEPAD3", repository.getEmvConnectionState())
    }

    @Test
    fun autoConnectGivesUpAfterItsTimeoutWithTheAppsMessage() {
        connect("SIM-UNKNOWN")
        // An unknown serial is never found, so the 45 s on the timer scheduler triggers the
        // auto-connect timeout.
        timers.advanceTimeBy(45, TimeUnit.SECONDS)
        idle()

        assertNull(terminalService.connectedReader())
        val snackbar = koin.get<CardReaderViewModel2>().snackbarDispatcher.value as TerminalSnackbarBroadcast
        assertEquals(app.getString(StringResources3.emv_autoconnect_failed_snackbar_title), snackbar.titleCaption)
        // After the message is posted, the repository's flag for notifying this failure is false.
        assertFalse(repository.shouldNotifyAutoConnectFailed)
    }

    /**
     * Collects every list emitted during five seconds of idling, then stops discovery by
     * disposing.
     */
    private fun discovered(type: PaymentsCollectionType): List<Reader> {
        val found = mutableListOf<Reader>()
        val subscription = terminalService.discoverReadersFor(type).subscribe { found.addAll(it) }
        idle()
        subscription.dispose()
        return found
    }

    /**
     * LiveData sends the current value to a new observer if one is set, so the list holds that
     * value and each later state.
     */
    private fun states(viewModel: PaymentViewModel): List<Any> =
        mutableListOf<Any>().also { states -> viewModel.stateLiveData.observeForever { states.add(it) } }

    @Test
    fun cancelledAndFailedPaymentsReportTheirFailureAndRetryWorks() {
        connect()
        val viewModel = koin.get<PaymentViewModel>()

        // The user cancels the card read: the screen closes without a code.
        viewModel.retrieveIntent("pi_7_secret_x")
        idle(1)
        // Clicking the action while the card read is pending cancels it. The closed state then has
        // a null code.
        viewModel.onActionClicked()
        idle()
        assertNull((viewModel.stateLiveData.value as PaymentClosed).code)

        // With no reader the payment fails; retry works once a reader is back.
        TerminalService.sendEmvToken(terminalService)
        idle()
        viewModel.retrieveIntent("pi_8_secret_x")
        idle(10)
        val error = viewModel.stateLiveData.value as PaymentError
        // Comparing pairs checks the error code and the retry flag in one assert.
        assertEquals(TerminalErrorCode.NOT_CONNECTED_TO_READER to true, error.errorCode to error.isRetryable)

        // The recorder is attached before the reconnect so the reader update is captured.
        val states = states(viewModel)
        connectionCreated()
        idle()
        // The screen's "Card reader: ..." is told that the reader is back.
        assertTrue(states.any { it is ReaderUpdated })
        viewModel.processClientSecret("pi_8_secret_x")
        idle(10)
        // The intent id is the secret's part before "_secret", so "pi_8_secret_x" gives "pi_8".
        // single() also rules out a second success.
        assertEquals("pi_8", states.filterIsInstance<PaymentSuccess>().single().intentId)

        // A failed payment that is closed reports its error code to the page.
        viewModel.retrieveIntent("not-a-secret")
        idle(10)
        viewModel.onActionClicked()
        assertEquals("invalid_client_secret", (viewModel.stateLiveData.value as PaymentClosed).code)
    }

    @Test
    fun aDisconnectSentWhileTheReaderConnectsRunsWhenTheConnectEnds() {
        repository.saveReaderConnected("SIM-WISEPAD3")
        connectionCreated()
        val terminal = terminalService.terminalOrNull!!
        // Waits at most 50 × 100 ms of looper time for CONNECTING, idling only while it has not
        // been reached, so the connect is caught midway.
        repeat(50) { if (terminal.connectionStatus != ConnectionStatus.CONNECTING) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS) }
        assertEquals(ConnectionStatus.CONNECTING, terminal.connectionStatus)
        // The page's emv.disconnect waits for the connect, then disconnects.
        TerminalService.sendEmvToken(terminalService)
        idle()
        // The deferred disconnect has run after the connect finished.
        assertEquals(ConnectionStatus.NOT_CONNECTED, terminal.connectionStatus)
        assertNull(terminalService.connectedReader())
    }

    @Test
    fun tapToPayDiscoversAndConnectsThePhoneAndResetsWhenNfcGoesOff() {
        val nfc = tapToPayReadyToDiscover()
        val found = discovered(PaymentsCollectionType.NFC)
        assertEquals(listOf(DeviceType.COTS_DEVICE), found.map { it.deviceType })

        // Connects the single phone reader found, with the same token and location saved earlier.
        nfc.connectReader("tok_1", "tml_loc", found.single(), null)
        idle()
        assertEquals(DeviceType.COTS_DEVICE, nfc.connectedReader?.deviceType)
        assertTrue(repository.nfcEnabledState)
        assertEquals(app.getString(unnamed.StringResources.tap_to_pay), repository.getNfcConnectionState())

        // The NFC-off broadcast resets the tap-to-pay state and its status text.
        app.sendBroadcast(Intent(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED).putExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF))
        idle()
        assertEquals(app.getString(StringResources3.stripe_localization_connection_status_not_connected), repository.getNfcConnectionState())
        assertFalse(repository.nfcEnabledState)
    }

    @Test
    fun aFailedTapToPayConnectIsReported() {
        val nfc = tapToPayReadyToDiscover()
        val failures = mutableListOf<Any>()
        nfc.errorEvents.subscribe { failures.add(it) }

        // Without a location the terminal refuses the connection.
        nfc.connectReader("tok_1", null, discovered(PaymentsCollectionType.NFC).single(), null)
        idle()
        assertNull(nfc.connectedReader)
        assertTrue(failures.single() is ConnectionFailedEvent)
        assertTrue(nfc.errorSubject.value is ReaderNotConnected)
    }

    @Test
    fun connectionStatusChangesReachTheServiceInUse() {
        val service = terminalService.connectionService
        // A pending reader is set so the status callbacks have a connect in progress to act on.
        service.pendingReader = Reader("SIM-X", DeviceType.CHIPPER_2X, "1", 1f)
        unnamed.TerminalListener(terminalService).onConnectionStatusChange(com.stripe.stripeterminal.external.models.ConnectionStatus.CONNECTING)
        assertEquals(app.getString(StringResources3.stripe_localization_connection_status_connecting), repository.getEmvConnectionState())

        // NOT_CONNECTED clears the pending reader and sets the not-connected text.
        unnamed.TerminalListener(terminalService).onConnectionStatusChange(com.stripe.stripeterminal.external.models.ConnectionStatus.NOT_CONNECTED)
        assertNull(service.pendingReader)
        assertEquals(app.getString(StringResources3.stripe_localization_connection_status_not_connected), repository.getEmvConnectionState())
    }
}
