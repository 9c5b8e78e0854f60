/*
 * Robolectric tests drive WebContainerActivity through its WebView shadow, checking loaded URLs
 * and headers, bottom-menu actions, link overrides, popup windows and downloads. They also check
 * how messages the page posts through the JavaScript bridge are answered. start() signs in, sets
 * up a device with NFC present and on, then builds the activity and drains the looper, so each
 * test begins on the loaded dashboard. Messages go in through post(), which calls the registered
 * bridge object and idles. Replies are read back as the last script the WebView evaluated. waitFor
 * handles work on other threads by idling and sleeping in turns.
 */
package com.cynoza.webview

import android.Manifest
import android.app.DownloadManager
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.cynoza.AppTestSupport
import com.cynoza.cardreader.payment.ui.PaymentFragment
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.UserRepository
import com.cynoza.webview.ui.WebContainerActivity
import com.cynoza.webview.ui.WebContainerTabFragment
import com.cynoza.webview.viewmodel.NativeWebBridge
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.shadows.ShadowWebView
import unnamed.ResourceIds

/** The web container's jobs, against the server stand-in, with alice of harbour signed in. */
@RunWith(RobolectricTestRunner::class)
class WebContainerTest {
    private lateinit var server: AppTestSupport
    private lateinit var activity: WebContainerActivity
    /**
     * Read from activity.webView on each use, so it always follows the activity's current WebView.
     */
    private val web: ShadowWebView get() = shadowOf(activity.webView)

    @Before
    fun start() {
        server = AppTestSupport()
        // Signing in comes before the activity is built because the activity loads the company
        // dashboard as it starts; the logout test also replays this session.
        server.logIn()
        // A phone with NFC, turned on, so that Tap to Pay can be chosen.
        shadowOf(server.context.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        ShadowNfcAdapter.setNfcHardwareExists(true)
        shadowOf(NfcAdapter.getDefaultAdapter(server.context)).setEnabled(true)
        // NFC is set up first so the device state is already in place when the activity starts.
        activity = Robolectric.buildActivity(WebContainerActivity::class.java).setup().get()
        idle()
    }

    @After
    fun stop() = server.stop()

    /**
     * With the default of 0 this runs only tasks already due; callers pass longer spans to let
     * delayed work, such as the payment screen's steps, run.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Checks up to 100 times, and on each miss advances the looper clock 100 ms and sleeps 50 ms
     * of real time for background threads; after the last miss it fails with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; idle(100); Thread.sleep(50) }
        error("timed out")
    }

    /**
     * Calls postMessage on the object registered under "fhdroid", as page script would, then idles
     * so main-thread work it posts runs before the reply is checked.
     */
    private fun post(type: String, json: String? = null) {
        (web.getJavascriptInterface("fhdroid") as NativeWebBridge).postMessage(type, json)
        idle()
    }

    /**
     * Asserts that the last evaluated script carries "type":"<type>" and returns it, with the
     * script as the failure message. Only the latest script is seen, so each check must come right
     * after the message it answers.
     */
    private fun nativeEvent(type: String) = web.lastEvaluatedJavascript.also { assertTrue(it, it.contains("\"type\":\"$type\"")) }

    @Test
    fun dashboardOfTheChosenServerOpensWithTheAppHeaderAndBridge() {
        assertEquals("http://localhost:${server.port}/harbour/dashboard/", web.lastLoadedUrl)
        // Every main load carries the X-FH-Native header with this value; the refresh below checks
        // it again.
        assertEquals("Android:1.20.1", web.lastAdditionalHttpHeaders["X-FH-Native"])
        assertTrue(web.getJavascriptInterface("fhdroid") is NativeWebBridge)
    }

    @Test
    fun bottomMenuReloadsGoesForwardSharesGoesHomeAndOpensSettings() {
        val menu = activity.binding.bottomNavigationView
        activity.webView.loadUrl("http://localhost:${server.port}/harbour/bookings/")
        // Refresh reloads the current page, bookings here, with the same header, rather than going
        // home.
        menu.selectedItemId = ResourceIds.refresh
        assertEquals("http://localhost:${server.port}/harbour/bookings/", web.lastLoadedUrl)
        assertEquals("Android:1.20.1", web.lastAdditionalHttpHeaders["X-FH-Native"])

        // The page went on to the bookings and back: the loaded page enables forward (harbour has no QR item).
        web.pushEntryToHistory("http://localhost:${server.port}/harbour/dashboard/")
        web.pushEntryToHistory("http://localhost:${server.port}/harbour/bookings/")
        activity.webView.goBack()
        web.webViewClient.onPageFinished(activity.webView, web.lastLoadedUrl)
        menu.selectedItemId = 8934
        assertEquals(1, web.goForwardInvocations)

        menu.selectedItemId = ResourceIds.share
        // Share starts a chooser; the wrapped intent in EXTRA_INTENT carries the current URL as
        // its text.
        val chooser = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("http://localhost:${server.port}/harbour/bookings/", chooser.getStringExtra(Intent.EXTRA_TEXT))

        menu.selectedItemId = ResourceIds.home
        // The home load is posted, so the looper is drained before lastLoadedUrl is read.
        idle()
        assertEquals("http://localhost:${server.port}/harbour/dashboard/", web.lastLoadedUrl)

        menu.selectedItemId = ResourceIds.settings
        assertEquals("com.cynoza.settings.ui.SettingsActivity", shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun externalAndHelpUrlsOpenInACustomTab() {
        for (url in listOf("https://example.org/terms", "http://localhost:${server.port}/help/scanning/")) {
            // A minimal main-frame GET with a user gesture; only the URL differs between the two
            // cases.
            val request = object : android.webkit.WebResourceRequest {
                override fun getUrl() = Uri.parse(url)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = true
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            // Returning true keeps the WebView from loading the URL itself; instead a view intent
            // with the custom-tabs session extra is started, for the outside site and the local
            // help path alike.
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(activity.webView, request))
            idle()
            val tab = shadowOf(activity).nextStartedActivity
            assertEquals(url, tab.dataString)
            assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
        }
    }

    @Test
    fun windowOpenShowsThePopupWebView() {
        // The transport travels in Message.obj, as the platform passes it; onCreateWindow must put
        // the popup fragment's WebView into it and return true.
        val transport = activity.webView.WebViewTransport()
        val message = Message.obtain(Handler(Looper.getMainLooper())).apply { obj = transport }
        assertTrue(activity.webView.webChromeClient!!.onCreateWindow(activity.webView, false, true, message))
        idle()
        val popup = activity.supportFragmentManager.findFragmentByTag("tab") as WebContainerTabFragment
        assertTrue(popup.isVisible)
        assertSame(popup.binding.tabWebView, transport.webView)
    }

    @Test
    fun aDownloadIsHandedToDownloadManagerWithTheSessionCookies() {
        val url = "http://localhost:${server.port}/harbour/reports/export/"
        // The filename comes from the content-disposition value. The request must carry the
        // session cookies, equal to cookiesAsString and not empty, so the download is made as the
        // signed-in user.
        web.downloadListener.onDownloadStart(url, "ua", "attachment; filename=guests.csv", "text/csv", 12)
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(url to "text/csv", request.uri.toString() to request.mimeType)
        assertEquals("guests.csv", request.destination.lastPathSegment)
        val cookie = request.requestHeaders.single { it.first == "Cookie" }.second
        assertEquals(GlobalContext.get().get<UserRepository>().cookiesAsString, cookie)
        assertTrue(cookie, cookie.isNotEmpty())
    }

    @Test
    fun aQuotedDownloadNameIsSavedWithoutTheQuotes() {
        val url = "http://localhost:${server.port}/harbour/reports/export/"
        // The same download with the filename in double quotes must still save as guests.csv.
        web.downloadListener.onDownloadStart(url, "ua", "attachment; filename=\"guests.csv\"", "text/csv", 12)
        val downloads = shadowOf(activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        assertEquals("guests.csv", shadowOf(downloads.getRequest(0)).destination.lastPathSegment)
    }

    @Test
    fun pageMessagesAreHandledAndAnsweredWithNativeEvents() {
        // The ready message is answered with inApp.
        post("cynoza.native.ready", """{"sonarKey":"local-sonar-key"}""")
        nativeEvent("cynoza.native.inApp")

        // Connect asks the page to create a connection. connectionCreated stores the token, whose
        // observable then yields it. Disconnect is answered with another createConnection.
        post("cynoza.native.emv.connect")
        nativeEvent("cynoza.native.emv.createConnection")

        post("cynoza.native.emv.connectionCreated", """{"token":"tok_1","location":"tml_loc"}""")
        assertEquals("tok_1", GlobalContext.get().get<CardReaderRepository>().getEmvTokenObservable().blockingFirst())

        post("cynoza.native.emv.disconnect")
        nativeEvent("cynoza.native.emv.createConnection")

        post("cynoza.native.scanning.scanCode")
        nativeEvent("cynoza.native.scanning.started")
        post("cynoza.native.scanning.stop")
        nativeEvent("cynoza.native.scanning.stopped")
    }

    @Test
    fun logoutFromThePageEndsTheSessionAndReturnsToLogin() {
        val session = GlobalContext.get().get<UserRepository>().cookies!!
        post("cynoza.native.logOut")
        // Logout ends on another thread, so this waits for the LoginActivity start; it is started
        // for a result.
        waitFor { shadowOf(activity).peekNextStartedActivityForResult() != null }

        val login = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals("com.cynoza.login.ui.LoginActivity", login.component?.className)
        val details = URL("http://localhost:${server.port}/api/v1/companies/harbour/user/details/").openConnection() as HttpURLConnection
        details.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder().encodeToString("stage:stage-pass".toByteArray()))
        details.setRequestProperty("Cookie", session.joinToString("; ") { it.substringBefore(";") })
        assertTrue(details.responseCode in 400..499)
    }

    /** Location and Bluetooth on, as the readers and the payment screen ask. */
    private fun readersAllowed() {
        val app = server.context
        // Grants location and Bluetooth permissions, turns the Bluetooth adapter on and enables
        // GPS.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    @Test
    fun emvBeginOpensThePaymentScreenWhichCollectsProcessesAndReportsToThePage() {
        readersAllowed()
        // The reader is saved before connectionCreated so the connection goes to it; the connected
        // reply then names the reader.
        GlobalContext.get().get<CardReaderRepository>().saveReaderConnected("SIM-WISEPAD3")
        post("cynoza.native.emv.connectionCreated", """{"token":"tok_1","location":"tml_loc"}""")
        // The reader is picked on the io scheduler's thread, so the connect is waited for.
        waitFor { web.lastEvaluatedJavascript.contains("cynoza.native.emv.connected") }
        assertTrue(nativeEvent("cynoza.native.emv.connected").contains("\"reader\":\"WisePad 3\""))

        // The payment fragment shows formattedAmount as sent. idle(10_000) lets collection and
        // processing finish, and the completed event carries the intent id, the part of the client
        // secret before "_secret_", so pi_42_secret_x gives pi_42.
        post("cynoza.native.emv.begin", """{"clientSecret":"pi_42_secret_x","amount":1250,"formattedAmount":"$12.50"}""")
        idle()
        val payment = activity.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().single()
        assertEquals("$12.50", payment.binding.textAmount.text.toString())
        idle(10_000)
        assertTrue(nativeEvent("cynoza.native.emv.completed").contains("\"stripePaymentIntentId\":\"pi_42\""))
    }

    @Test
    fun tapToPayPaymentIsCollectedOnThePaymentScreenBeforeThePageHearsOfIt() {
        readersAllowed()
        server.openCompanyPage()
        GlobalContext.get().get<CardReaderRepository>().apply {
            // Choosing NFC with NFC payments enabled means connectionCreated connects without a
            // saved reader, so the wait polls TerminalService for a connected reader rather than a
            // page reply.
            savePaymentCollectionType(CardReaderRepository.PaymentsCollectionType.NFC)
            saveNfcEnabledState(true)
        }
        post("cynoza.native.emv.connectionCreated", """{"token":"tok_1","location":"tml_loc"}""")
        waitFor { GlobalContext.get().get<TerminalService>().connectedReader() != null }

        post("cynoza.native.emv.begin", """{"clientSecret":"pi_25_secret_x","amount":2500,"formattedAmount":"$25.00"}""")
        // A full second is run here so the payment fragment is in place before it is looked up.
        idle(1000)
        val payment = activity.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().single()
        assertEquals("$25.00", payment.binding.textAmount.text.toString())
        idle(10_000)
        assertTrue(nativeEvent("cynoza.native.emv.completed").contains("\"stripePaymentIntentId\":\"pi_25\""))
    }
}
