/*
 * Robolectric tests drive the settings screen and the server-selection screen through full
 * activity setup, using the Koin graph and the HTTP server on server.port provided by
 * AppTestSupport. Before each test, start() signs in, opens the company page, turns GPS on and
 * sets up a device with NFC present and on. After each test, stop() shuts everything down. Tests
 * click views through a binding rebuilt from each activity's content view and advance the main
 * looper with idle(). They then check the intents started, the latest dialog, or the repositories
 * in Koin. Logout and environment saves finish off the main thread, so tests wait for them by
 * polling with short sleeps.
 */
package com.cynoza.settings

import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.nfc.NfcAdapter
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.cynoza.AppTestSupport
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.cardreader.CardReaderRepository.PaymentsCollectionType
import com.cynoza.data.user.UserRepository
import com.cynoza.network.ApiService
import com.cynoza.settings.ui.EnvironmentSelectionActivity
import com.cynoza.settings.ui.SettingsActivity
import com.cynoza.ui.MainActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNfcAdapter
import android.widget.LinearLayout
import unnamed.ActivitySettingsBinding
import unnamed.RestartRequested
import unnamed.ValidationState

/** The settings screen and the server choice, under the app's own start, against the server stand-in, with alice of harbour signed in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * A new AppTestSupport is made in start() for each test; app and koin both read through it, so
     * neither may be used before start() runs.
     */
    private lateinit var server: AppTestSupport
    private val app: Application get() = server.context
    private val koin get() = server.koin

    @Before
    fun start() {
        server = AppTestSupport()
        AppTestSupport.allowBiometrics()
        // GPS is on by default so the location check behind the card-reader and NFC rows passes;
        // locationOff() undoes this in the tests that need the refusal paths.
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The session cookies this sign-in leaves in UserRepository are the ones the logout test
        // later replays against the server.
        server.logIn()
        server.openCompanyPage()
        // A phone with NFC, turned on.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        // NFC takes three settings: the package feature, the hardware flag that lets
        // getDefaultAdapter return an adapter, and the adapter's enabled state.
        // theNfcSwitchAsksForLocationAndNfcFirst changes only the last.
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
    }

    @After
    fun stop() = server.stop()

    /**
     * Runs the main-looper tasks due within the next 100 ms of Robolectric's paused clock; work
     * posted later stays queued, which is why the polling loops call it again on each pass.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * setup() takes SettingsActivity through create, start and resume, and the single idle lets
     * its first posted updates bind the rows before any assertion.
     */
    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get().also { idle() }

    /**
     * Removes and returns the oldest intent the activity started that has not been read yet, so
     * each call moves on to the following intent, or null once none are left.
     */
    private fun next(activity: android.app.Activity) = shadowOf(activity).nextStartedActivity

    private fun dialog() = ShadowDialog.getLatestDialog()

    /** Turns the device's location off; returns its manager's shadow to turn it on again. */
    private fun locationOff() = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).apply {
        // Both providers are turned off so that none reports enabled; the NFC test later turns
        // only GPS back on, which is enough for its NFC check to be reached.
        setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
    }

    /**
     * Handles both AppCompat and platform AlertDialogs. Any other dialog type fails the cast. The
     * idle lets work posted by the positive button's handler run before the caller checks its
     * effect.
     */
    private fun confirm() = when (val shown = dialog()) {
        is AlertDialog -> shown.getButton(DialogInterface.BUTTON_POSITIVE)
        else -> (shown as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)
    }.performClick().also { idle() }

    /** The settings screen's views, as its binding holds them. */
    private val SettingsActivity.binding get() = ActivitySettingsBinding(findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as LinearLayout)

    @Test
    fun eachRowDoesWhatItSays() {
        val screen = settings()
        val binding = screen.binding
        // These texts come from the state built in start(); "Custom" matches the environment test
        // below, which finds radioCustom selected when it starts without saving another
        // environment first.
        assertEquals("Alice Admiral", binding.textUsername.text.toString())
        assertEquals("Harbour Tours", binding.textCompanyName.text.toString())
        assertEquals("Custom", binding.textEnvironment.text.toString())

        // Each row is checked by the next intent it starts: web links by their data URI, in-app
        // screens by component class name.
        binding.btTermsOfService.performClick()
        assertEquals("https://tours.example/legal/tos/", next(screen).dataString)
        binding.btPrivacyPolicy.performClick()
        assertEquals("https://tours.example/legal/privacy/", next(screen).dataString)
        binding.btBiometryConfig.performClick()
        assertEquals("com.cynoza.biometric_ui.settings.BiometricSettingsActivity", next(screen).component?.className)
        binding.btPrinterConfig.performClick()
        // The printer row's screen is only started after posted work runs, so the looper is
        // drained before reading the intent.
        idle()
        assertEquals("com.cynoza.printers.ui.PrintersActivity", next(screen).component?.className)
        binding.btEnvironment.performClick()
        assertEquals(EnvironmentSelectionActivity::class.java.name, next(screen).component?.className)

        // With no reader known, the card-reader row opens discovery once the location check passes.
        binding.btCardReaders.performClick()
        idle()
        assertEquals("com.cynoza.cardreader.discovery.ui.CardReaderDiscoveryActivity", next(screen).component?.className)

        // Payment type: Tap to Pay swaps the reader row for the NFC switch, which turns NFC payments on.
        binding.btPaymentType.performClick()
        (dialog() as android.app.AlertDialog).listView.performItemClick(null, 1, 1)
        // Item 1 of the payment-type list is the one that saves PaymentsCollectionType.NFC; idling
        // lets the choice be stored and the card-reader row be replaced by the NFC row.
        idle()
        assertEquals(PaymentsCollectionType.NFC, koin.get<CardReaderRepository>().getPaymentCollectionType())
        assertEquals("Tap to Pay", binding.textPaymentType.text.toString())
        assertFalse(binding.btCardReaders.isShown)
        assertTrue(binding.btNfc.isShown)
        // Saves a token and location in the repository, as the page's connectionCreated message
        // would, before the NFC switch is used.
        koin.get<CardReaderRepository>().saveEmvToken("tok_1", "tml_loc") // the page's connectionCreated
        binding.btNfcPaymentControl.performClick()
        idle()
        // nfcEnabledState follows the switch: true after the first click and false after the
        // second, with the switch enabled again after each attempt.
        assertTrue(koin.get<CardReaderRepository>().nfcEnabledState)
        assertTrue(binding.btNfcPaymentControl.isChecked)
        // Once the attempt is over the switch can be turned off again.
        assertTrue(binding.btNfcPaymentControl.isEnabled)
        binding.btNfcPaymentControl.performClick()
        idle()
        assertFalse(koin.get<CardReaderRepository>().nfcEnabledState)
        assertTrue(binding.btNfcPaymentControl.isEnabled)
    }

    @Test
    fun logoutEndsTheSessionAndReturnsToLogin() {
        // The cookies are read before logout so the same session can be sent to the server after
        // it.
        val session = koin.get<UserRepository>().cookies!!
        val screen = settings()
        screen.binding.btLogout.performClick()
        // Polls up to 100 times, sleeping 50 ms and idling on each miss, until an activity start
        // is queued; peek leaves the intent in place so next() below still reads it. If nothing
        // arrives, the loop simply ends.
        repeat(100) { if (shadowOf(screen).peekNextStartedActivity() == null) { Thread.sleep(50); idle() } }

        val restart = next(screen)
        assertEquals(MainActivity::class.java.name, restart.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK must be set so the settings screen and anything beneath it are
        // dropped when MainActivity starts.
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        // Sends the old cookies (name=value parts only, each attribute cut at the first ";") with
        // the server's basic-auth credentials; a 4xx reply shows the server itself no longer
        // accepts the session.
        val details = URL("http://localhost:${server.port}/api/v1/companies/harbour/user/details/").openConnection() as HttpURLConnection
        details.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("stage:stage-pass".toByteArray()))
        details.setRequestProperty("Cookie", session.joinToString("; ") { it.substringBefore(";") })
        assertTrue(details.responseCode in 400..499)
        // Starting MainActivity with the restart intent shows where a signed-out app goes: it
        // starts LoginActivity for a result.
        val launcher = Robolectric.buildActivity(MainActivity::class.java, restart).setup().get()
        assertEquals("com.cynoza.login.ui.LoginActivity", shadowOf(launcher).nextStartedActivityForResult.intent.component?.className)
    }

    /** Opens the server choice; the app's full restart (a new process) is left out, its request is kept. */
    private fun environmentScreen(restarts: MutableList<Any>): EnvironmentSelectionActivity {
        // The screen's own observers are removed so a restart request does not act on the running
        // app, and the list records every state the view model emits, validation results included,
        // in order.
        val screen = Robolectric.buildActivity(EnvironmentSelectionActivity::class.java).setup().get()
        screen.viewModel.stateProcessor.removeObservers(screen)
        screen.viewModel.stateProcessor.observeForever { restarts.add(it) }
        return screen
    }

    @Test
    fun aCustomServerIsSavedAndTheRestartedAppCallsIt() {
        // PRODUCTION is saved first so the screen opens with production checked and the custom
        // fields hidden, and choosing custom then fills in its default host.
        val environments = koin.get<EnvironmentManager>()
        environments.saveEnvironment(Environment.PRODUCTION)
        val restarts = mutableListOf<Any>()
        val screen = environmentScreen(restarts)
        val binding = screen.binding
        assertTrue(binding.radioGroup.checkedRadioButtonId == R.id.radioProduction)
        assertFalse(binding.viewCustomFields.isShown)

        binding.radioGroup.check(R.id.radioCustom)
        assertTrue(binding.viewCustomFields.isShown)
        assertEquals("tours.example", binding.hostField.text.toString())
        // checkableView is cleared before the fields are typed, and the environment saved below
        // carries the "http" scheme.
        binding.checkableView.isChecked = false
        binding.hostField.setText("localhost:${server.port}")
        binding.userField.setText("stage")
        binding.passwordField.setText("stage-pass")
        // Back asks for confirmation instead of leaving; confirm() accepts, which validates the
        // fields and saves them.
        screen.onBackPressed()
        confirm()
        repeat(100) { if (restarts.isEmpty()) { Thread.sleep(50); idle() } }

        // Saving a new server signs the user out and emits a full RestartRequested. A call through
        // the ApiService in Koin then gets 200 from the local server, so the client uses the saved
        // host and credentials.
        assertEquals(Environment("http", "localhost:${server.port}", "stage" to "stage-pass"), environments.getCurrentEnvironment())
        assertTrue((restarts.single() as RestartRequested).fullRestart)
        assertFalse(koin.get<UserRepository>().isUserLoggedIn())
        // The restarted app builds its API client from the saved server.
        assertEquals(200, koin.get<ApiService>().checkShortname("harbour").blockingGet().code())
    }

    @Test
    fun anEmptyCustomHostIsRefusedAndDemoIsSavedAsItIs() {
        val environments = koin.get<EnvironmentManager>()
        val custom = environments.getCurrentEnvironment()
        val restarts = mutableListOf<Any>()
        val screen = environmentScreen(restarts)
        assertEquals(R.id.radioCustom, screen.binding.radioGroup.checkedRadioButtonId)
        screen.binding.hostField.setText("")
        screen.onBackPressed()
        confirm()
        idle()
        // An empty host produces a single emission: a ValidationState with only the domain
        // flagged. The environment is unchanged and the session is kept, so a rejected form
        // neither saves nor restarts.
        assertEquals(ValidationState(isDomainInvalid = true, isUserInvalid = false, isPasswordInvalid = false), restarts.single())
        assertEquals(custom, environments.getCurrentEnvironment())
        assertTrue(koin.get<UserRepository>().isUserLoggedIn())

        // Demo needs no fields, so the same back-and-confirm path saves Environment.DEMO as it is.
        screen.binding.radioGroup.check(R.id.radioDemo)
        screen.onBackPressed()
        confirm()
        // The list already holds the validation state, so this waits for a second emission, the
        // restart request.
        repeat(100) { if (restarts.size < 2) { Thread.sleep(50); idle() } }
        assertEquals(Environment.DEMO, environments.getCurrentEnvironment())
        assertTrue((restarts.last() as RestartRequested).fullRestart)
    }

    @Test
    fun theNfcSwitchAsksForLocationAndNfcFirst() {
        // The NFC type is saved before the screen is built so it opens with the NFC switch row in
        // place of the reader row.
        koin.get<CardReaderRepository>().savePaymentCollectionType(PaymentsCollectionType.NFC)
        val screen = settings()
        val locations = locationOff()
        screen.binding.btNfcPaymentControl.performClick()
        idle()
        // While a requirement is missing the switch stays unchecked and a dialog offers the
        // matching system settings. Location is checked first; only once GPS is back on does the
        // NFC-off case show its own dialog.
        assertFalse(screen.binding.btNfcPaymentControl.isChecked)
        confirm()
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, next(screen).action)

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(false)
        screen.binding.btNfcPaymentControl.performClick()
        idle()
        assertFalse(screen.binding.btNfcPaymentControl.isChecked)
        confirm()
        assertEquals(android.provider.Settings.ACTION_NFC_SETTINGS, next(screen).action)
        // Neither refused attempt turned NFC payments on.
        assertFalse(koin.get<CardReaderRepository>().nfcEnabledState)
    }

    @Test
    fun withLocationOffTheReaderRowAsksForItAndGoesOnOnlyWhenTurnedOn() {
        val screen = settings()
        val locations = locationOff()
        screen.binding.btCardReaders.performClick()
        idle()
        // The reader row starts the location settings for a result under this request code; the
        // result it gets back decides whether discovery opens.
        val asked = shadowOf(screen).nextStartedActivityForResult
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.intent.action)
        assertEquals(4736244, asked.requestCode)
        shadowOf(screen).receiveResult(asked.intent, android.app.Activity.RESULT_CANCELED, null)
        // Only the location request was started: a refusal opens no reader screen.
        assertEquals(listOf(asked.intent.action), generateSequence { next(screen) }.map { it.action }.toList())

        // On the second try RESULT_OK opens discovery even though both providers are still off, so
        // the screen goes by the result code here.
        screen.binding.btCardReaders.performClick()
        idle()
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, null)
        assertEquals("com.cynoza.cardreader.discovery.ui.CardReaderDiscoveryActivity", next(screen).component?.className)
    }
}
