/*
 * Drives the check-in activity end to end under Robolectric. Each test logs in through
 * AppTestSupport, opens the company page, starts CheckInActivity, picks an availability from the
 * list and reaches the scanning fragment tagged check_in. Scans arrive either as key events from a
 * virtual keyboard or as a QR frame file named by a system property. Results are read back as the
 * texts of the newest card in the fragment's list. Waits go through support.waitFor, and
 * awaitCards turns its IllegalStateException into an AssertionError that reports what the card
 * shows. Some tests query the server through the ApiService from Koin to confirm that an action
 * reached it.
 */
package com.cynoza.checkin

import android.Manifest
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.AppTestSupport
import com.cynoza.AppTestSupport.Companion.texts
import com.cynoza.checkin.ui.CheckInActivity
import com.cynoza.checkin.ui.checkin.CheckInFragment
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.BookingSyncService
import com.cynoza.data.checkin.CheckInMode
import com.cynoza.data.checkin.model.Availability
import com.cynoza.network.ApiService
import com.cynoza.network.model.CheckInRequest
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import unnamed.CheckInCallback
import unnamed.R
import unnamed.SectionedRecyclerAdapter

@RunWith(RobolectricTestRunner::class)
class CheckInScreensTest {
    /**
     * Shared backend and login helper, built fresh in setUp and stopped in tearDown.
     */
    private lateinit var support: AppTestSupport
    /**
     * Created last in setUp, so the camera flags are already reset when the activity starts.
     */
    private lateinit var controller: ActivityController<CheckInActivity>
    /**
     * Reads the controller's current instance on each access, so it follows the activity that a
     * configuration change recreates.
     */
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        support = AppTestSupport()
        // Login comes before opening the company page, and both come before buildActivity, so the
        // activity starts with a session and a chosen company.
        support.logIn()
        support.openCompanyPage()
        // The scanning screen kept on the view model's companion outlives each test's activity.
        CheckInViewModel.setScreen(CheckInViewModel.Screen.AVAIL_LIST)
        // The camera stand-in is one object for the JVM, and Robolectric drops the main looper's
        // messages after each test: an earlier test's frame loop, and the frame whose close was
        // still queued, would stay marked and no frame would come again.
        val camera = ProcessCameraProvider.getInstance(support.context).get()
        // Looks up a private field of the provider class by name and makes it accessible, so the
        // test can reset it.
        fun cameraField(name: String) = ProcessCameraProvider::class.java.getDeclaredField(name).apply { isAccessible = true }
        // Clearing running lets the frame loop start again for this test's activity.
        cameraField("running").setBoolean(camera, false)
        (cameraField("frameOut").get(camera) as java.util.concurrent.atomic.AtomicBoolean).set(false)
        // setup() runs create, start, post-create, resume and visible, so the availability list is
        // live when the test body begins.
        controller = Robolectric.buildActivity(CheckInActivity::class.java).setup()
    }

    @After
    fun tearDown() {
        // The try/finally stops the support even if tearing the activity down throws, and the
        // isInitialized checks skip whatever setUp never reached when it failed early.
        try {
            if (::controller.isInitialized) controller.pause().stop().destroy()
        } finally {
            if (::support.isInitialized) support.stop()
        }
    }

    /** Checks code in on the server as another device would (the app's own records stay as they are). */
    private fun checkInOnServer(code: String) {
        // Sends the check-in straight through the API rather than through the view model. The
        // device's own state learns of it only through sync or the realtime channel.
        val request = CheckInRequest(code, listOf(100L), 1L, "2024-01-01T00:00:00+0000", "true", "false", "false", "false", "false", "false", "false")
        // When the response is not successful, check throws an IllegalStateException whose message
        // is the server log, so a failed setup shows what the server saw.
        check(support.koin.get<ApiService>().checkIn("harbour", request).blockingGet().isSuccessful) { support.serverLog }
    }

    /**
     * Collects every text under the window's root view; dialog fragments are read through dialog()
     * instead.
     */
    private fun screenTexts() = texts(activity.window.decorView)

    /** Types code as a keyboard scanner does: its keys, then Enter. */
    private fun typeScan(code: String) {
        // The virtual keyboard map turns each character into a series of key events, including the
        // meta-key presses that capitals need.
        val keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(code.toCharArray())
        // Only the down events are dispatched, and a final Enter down marks the end of the code.
        keys.filter { it.action == KeyEvent.ACTION_DOWN }.forEach { activity.dispatchKeyEvent(it) }
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
    }

    /**
     * Picks today's morning cruise, or every availability of the day, and goes on to scanning. Once
     * its list is shown, the list scrolls itself to the day's next availability, past one that has
     * begun: the row is scrolled back into view, as a user would.
     */
    private fun openScanningFor(name: String, all: Boolean = false) {
        // Scrolling happens as a side effect of the polled condition. While the name is not yet
        // among the shown texts, the condition finds the adapter position of the availability with
        // that headline and scrolls to it, so a later poll can see the row.
        support.waitFor("the availability list") {
            val shown = screenTexts().any { it.contains(name) }
            val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
            val adapter = list?.adapter as? SectionedRecyclerAdapter
            // The adapter is null until the list is attached, and when no headline matches the
            // list stays where it is.
            if (!shown && adapter != null) {
                (0 until adapter.itemCount).firstOrNull { (adapter.getItemAt(it) as? Availability)?.headline == name }?.let(list::scrollToPosition)
            }
            shown
        }
        // Only the children laid out at this moment are searched, which is why the wait above
        // scrolled the row into view.
        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        // With all set, the select-all button is tapped instead of the single row.
        if (all) activity.requireViewById<View>(R.id.btSelectClearAll).performClick()
        else (0 until list.childCount).map { list.getChildAt(it) }
            .first { texts(it).any { t -> t.contains(name) } }.performClick()
        activity.requireViewById<View>(R.id.btGo).performClick()
        // The fragment is looked up by its tag, so the wait ends only once the transaction started
        // by Go has run.
        support.waitFor("the scanning screen") { activity.supportFragmentManager.findFragmentByTag("check_in") is CheckInFragment }
    }

    private fun openScanningForMorningCruise() = openScanningFor("Morning cruise")

    /**
     * The cast has no check, so reading this before the scanning screen is shown throws.
     */
    private val checkInFragment get() = activity.supportFragmentManager.findFragmentByTag("check_in") as CheckInFragment

    /** The newest result card. */
    private fun card(): View? = checkInFragment.binding.recyclerView.getChildAt(0)

    /**
     * Gives an empty list when there is no card yet.
     */
    private fun cardTexts() = card()?.let { texts(it) }.orEmpty()

    /**
     * Passes when any card text contains any of the given strings, ignoring case. The first string
     * names the wait, so at least one string is required.
     */
    private fun awaitCard(vararg text: String) = awaitCards("a result card with '${text[0]}'") {
        cardTexts().any { t -> text.any { t.contains(it, ignoreCase = true) } }
    }

    /**
     * Only IllegalStateException is converted, so the timeout message of waitFor is kept as the
     * cause.
     */
    private fun awaitCards(what: String, condition: () -> Boolean) = try {
        support.waitFor(what, condition)
    } catch (e: IllegalStateException) {
        throw AssertionError("card shows ${cardTexts()}", e)
    }

    /** Taps a shown, enabled button of the newest card. */
    private fun tapOnCard(id: Int) {
        // The !! fails at once when no card exists, and requireViewById throws when the card has
        // no view with that id.
        val button = card()!!.requireViewById<View>(id)
        // The failure message names the button by its resource entry name.
        assertTrue("button ${activity.resources.getResourceEntryName(id)}", button.isShown && button.isEnabled)
        button.performClick()
    }

    private fun dialog(tag: String): View {
        // Waits until the dialog fragment with this tag has created its view. A fragment under the
        // tag that is not a DialogFragment keeps the wait going.
        support.waitFor("the $tag sheet") { (activity.supportFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.view != null }
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    @Test
    fun aSecondScanOfTheSameCodeShowsItIsAlreadyCheckedIn() {
        // The first scan checks the guest in and shows the booking number, and the second scan of
        // the same code gets an already-checked-in result.
        openScanningForMorningCruise()
        typeScan("HB-1001-A")
        awaitCard("Jane Doe: Checked in")
        assertTrue(cardTexts().toString(), cardTexts().any { it.contains("#1001") })

        typeScan("HB-1001-A")

        awaitCard("already checked in")
    }

    @Test
    fun aCodeDecodedFromACameraFrameIsCheckedIn() {
        // deleteOnExit removes the temporary PNG when the JVM ends.
        val frame = File.createTempFile("frame", ".png").apply { deleteOnExit() }
        // The 240 by 240 module matrix is drawn black onto a white 640 by 480 bitmap at offset
        // (200, 120), which centres the code: 200 + 240 + 200 = 640 and 120 + 240 + 120 = 480.
        val matrix = QRCodeWriter().encode("HB-1001-C", BarcodeFormat.QR_CODE, 240, 240)
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        for (y in 0 until 240) for (x in 0 until 240) if (matrix[x, y]) bitmap.setPixel(200 + x, 120 + y, Color.BLACK)
        // PNG is lossless, so the quality value 100 has no effect on the pixels.
        frame.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The permission is granted before the scanning screen opens, so the fragment can start
        // the camera.
        shadowOf(support.context).grantPermissions(Manifest.permission.CAMERA)
        openScanningForMorningCruise()

        // The property is set only once scanning is open, and it is cleared in finally so that
        // later tests in the same JVM do not read the frame.
        System.setProperty(ProcessCameraProvider.FRAME_PROPERTY, frame.path)
        try {
            // The frame is scanned again every 5 s, and the booking's realtime echo may mark the card
            // updated: the card shows the booking, and the server holds the check-in.
            awaitCard("#1001")
        } finally {
            System.clearProperty(ProcessCameraProvider.FRAME_PROPERTY)
        }
        // Reads the booking fresh from the server, so the test confirms the check-in reached the
        // server and not only the card.
        val booking = support.koin.get<ApiService>().getBooking("harbour", 1001).blockingGet().body()!!["booking"].asJsonObject
        // single fails if no customer, or more than one, carries this code.
        val jimmy = booking["customers"].asJsonArray.map { it.asJsonObject }.single { it["checkin_url"].asString == "HB-1001-C" }
        assertEquals("Checked in", jimmy["checkin_status"].asJsonObject["name"].asString)
    }

    @Test
    fun eachActionOnTheResultCardReachesTheServerAndUpdatesTheCard() {
        // Records each openBooking call as shortname/contactPk, so the go-to-booking tap can be
        // checked.
        val opened = mutableListOf<String>()
        // callback is held on CheckInActivity itself, not on this test's instance, and it is set
        // back to null at the end of the test.
        CheckInActivity.callback = object : CheckInCallback {
            override fun openBooking(shortname: String, contactPk: Long, uuid: String) { opened += "$shortname/$contactPk" }
        }
        openScanningForMorningCruise()
        typeScan("HB-1001-A")
        awaitCard("Jane Doe: Checked in")

        // Each tap waits for the card text its action produces before the next tap, so the actions
        // reach the server in order: uncheck, check in, check in all, uncheck all.
        tapOnCard(R.id.btUncheck)
        awaitCard("Jane Doe checked out")
        tapOnCard(R.id.btCheckIn)
        awaitCard("Jane Doe: Checked in")
        tapOnCard(R.id.btCheckInAll)
        awaitCard("Booking: Checked in")
        tapOnCard(R.id.btUncheckAll)
        awaitCard("Booking checked out")

        // Change-all opens a status selector, and the row whose only text is Boarded is tapped
        // once the statuses have loaded.
        tapOnCard(R.id.btChangeAll)
        val statuses = dialog("selector").requireViewById<RecyclerView>(R.id.recyclerView)
        support.waitFor("the statuses") { texts(statuses).contains("Boarded") }
        (0 until statuses.childCount).map { statuses.getChildAt(it) }.first { texts(it) == listOf("Boarded") }.performClick()
        awaitCard("Booking: Boarded")

        tapOnCard(R.id.btGoToBooking)
        // Expects exactly one openBooking call, carrying the booking's contact pk.
        assertEquals(listOf("harbour/501"), opened)
        CheckInActivity.callback = null
    }

    @Test
    fun theScanCountOfAMultiscanTicketGoesUpAndDownFromTheCard() {
        // Every availability of the day is selected before the multiscan code is scanned.
        openScanningFor("Morning cruise", all = true)
        typeScan("HB-1005-A")
        awaitCard("Max Multipass")

        // Add and then remove move the scan count from 0 to 1 and back to 0. After the increase,
        // the card's first text starts with Scanned.
        tapOnCard(R.id.btAddScan)
        awaitCard("increased to 1")
        assertTrue(cardTexts().toString(), cardTexts().first().startsWith("Scanned"))
        tapOnCard(R.id.btRemoveScan)
        awaitCard("decreased to 0")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the title's drawn background is checked
    fun offlineScansAreResolvedLocallyThenSyncedAndConflictsShow() {
        // Offline scanning on from the availability list's settings; Go then downloads the bookings.
        support.waitFor("the settings item") { activity.requireViewById<Toolbar>(R.id.toolbar).menu.findItem(9000)?.isVisible == true }
        // performIdentifierAction runs the menu item as a tap would, once the wait above has seen
        // it visible.
        activity.requireViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(9000, 0)
        // Tapping the switch turns offline scanning on, and dismissing the sheet returns to the
        // list.
        dialog("settings").requireViewById<CompoundButton>(R.id.switchOfflineMode).performClick()
        (activity.supportFragmentManager.findFragmentByTag("settings") as DialogFragment).dismiss()
        openScanningForMorningCruise()
        // isOfflineMode turns true only after the bookings download has finished, as the view
        // model test also shows.
        support.waitFor("the bookings download") { activity.viewModel.isOfflineMode }
        // The network goes; another device checks Jimmy in meanwhile.
        val connectivity = support.context.getSystemService(ConnectivityManager::class.java)!!
        // Every registered network callback is told that the active network was lost.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        // The server check-in comes after the network loss, so the device's copy still shows this
        // guest unchecked and the later sync meets a conflict.
        checkInOnServer("HB-1001-C")

        typeScan("HB-1001-C")
        awaitCard("Jimmy Doe")
        // An offline result is marked by a card text that starts with Offline.
        assertTrue(cardTexts().toString(), cardTexts().any { it.startsWith("Offline") })
        // An unknown code gives a not-found card.
        typeScan("HB-9999-Z")
        awaitCard("Booking not found")
        val title = card()!!.requireViewById<View>(R.id.titleContainer)
        // Draws the title's background into a bitmap of the title's size and compares the centre
        // pixel with the action text colour, so the text does not share its background's colour.
        val drawn = Bitmap.createBitmap(title.width, title.height, Bitmap.Config.ARGB_8888)
        title.background.apply { setBounds(0, 0, title.width, title.height) }.draw(Canvas(drawn))
        assertNotEquals(card()!!.requireViewById<TextView>(R.id.textAction).currentTextColor, drawn.getPixel(title.width / 2, title.height / 2))

        // Sync is started directly. The conflict with the other device's check-in then shows the
        // conflicts button, and the conflicts sheet lists it.
        support.koin.get<BookingSyncService>().sync()
        support.waitFor("the conflicts button") { checkInFragment.binding.btConflicts.isShown }
        checkInFragment.binding.btConflicts.performClick()
        support.waitFor("the conflict") { texts(dialog("conflicts")).any { it.contains("already checked in") } }
    }

    @Test
    fun aKeyboardScannerConnectedWhileScanningMakesTheScreenReadyToScan() {
        openScanningForMorningCruise()
        // Without a hardware keyboard, the screen first reports that it cannot scan.
        support.waitFor("unable to scan") { checkInFragment.binding.textStatus.text == "Unable to scan" }

        // The copied configuration keeps everything else as it is and changes only the keyboard
        // type to QWERTY.
        controller.configurationChange(Configuration(activity.resources.configuration).apply { keyboard = Configuration.KEYBOARD_QWERTY })

        // checkInFragment is looked up again on each poll, so it finds the fragment of a recreated
        // activity.
        support.waitFor("ready to scan") { checkInFragment.binding.textStatus.text == "Ready to scan" }
    }

    @Test
    fun theAnyDateSwitchHidesTheDatePicker() {
        // btDate belongs to the availability list, which is the screen shown at start.
        support.waitFor("the availability list") { activity.findViewById<View>(R.id.btDate)?.isShown == true }
        activity.requireViewById<View>(R.id.btDate).performClick()
        val dialog = dialog("date_dialog")
        // Toggling any date twice hides the date picker and then shows it again.
        dialog.requireViewById<CompoundButton>(R.id.toggleAnyDate).performClick()
        assertFalse(dialog.requireViewById<View>(R.id.datePicker).isShown)
        dialog.requireViewById<CompoundButton>(R.id.toggleAnyDate).performClick()
        assertTrue(dialog.requireViewById<View>(R.id.datePicker).isShown)
    }

    @Test
    fun aPaymentDueShowsTheAmountTheServerAsksFor() {
        openScanningForMorningCruise()
        typeScan("HB-1002-A")
        // The backslash keeps Kotlin from reading the dollar sign as a string template.
        awaitCard("\$25.00")
    }

    @Test
    fun bookingSearchFindsBookingsByTheTypedTextAndAnEmptyQueryShowsNothing() {
        openScanningForMorningCruise()
        checkInFragment.binding.btSearch.performClick()
        val search = dialog("search")
        val results = search.requireViewById<RecyclerView>(R.id.recyclerView)

        // With submit false, setQuery only changes the text. Advancing the main looper by 800 ms
        // runs any search that was posted with a delay.
        search.requireViewById<SearchView>(R.id.searchView).setQuery("Multipass", false)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        support.waitFor("the search results") { texts(results).any { it.contains("#1005") } }
        // Only matching bookings are listed: the multiscan booking appears and the other booking
        // does not.
        assertFalse(texts(results).any { it.contains("#1001") })

        // An empty query must empty the result list.
        search.requireViewById<SearchView>(R.id.searchView).setQuery("", false)
        support.waitFor("an empty list") { results.childCount == 0 }
    }

    @Test
    fun eachCheckInSettingDoesWhatItSays() {
        openScanningForMorningCruise()
        typeScan("HB-1001-A")
        awaitCard("Jane Doe: Checked in")
        checkInFragment.binding.btSettings.performClick()
        val settings = dialog("settings")
        // The repository's settings flow is read directly, to confirm that each control changed
        // the stored setting.
        val repository = activity.viewModel.checkInRepository

        settings.requireViewById<CompoundButton>(R.id.switchHideCamera).performClick()
        // Hiding the camera takes the camera view off the screen.
        support.waitFor("the camera hidden") { !checkInFragment.binding.cameraView.isShown }
        settings.requireViewById<CompoundButton>(R.id.switchApplyCheckIn).performClick()
        // A tap on the apply-check-in switch turns dryScan on.
        assertTrue(repository.checkInSettingsFlow.value.dryScan)
        // Spinner positions follow the CheckInMode ordinals, so the WHOLE_BOOKING ordinal selects
        // whole-booking mode.
        settings.requireViewById<Spinner>(R.id.spinnerCheckInMode).setSelection(CheckInMode.WHOLE_BOOKING.ordinal)
        support.waitFor("whole-booking mode") { repository.checkInSettingsFlow.value.checkInMode == CheckInMode.WHOLE_BOOKING }

        // Refresh bookings: offline on, the download fails while the session is gone, a tap retries it.
        support.koin.get<ApiService>().logout().blockingGet()
        // With the session ended by the logout above, turning offline mode on starts a download
        // that fails, and the status text offers a retry.
        settings.requireViewById<CompoundButton>(R.id.switchOfflineMode).performClick()
        val status = settings.requireViewById<android.widget.TextView>(R.id.textOfflineModeStatus)
        support.waitFor("the failed download") { status.text.contains("retry", ignoreCase = true) }
        // Logging in again before the status is tapped lets the retry succeed.
        support.logIn()
        status.performClick()
        support.waitFor("the downloaded bookings") { status.text.contains("Bookings downloaded") }

        // Clearing history asks for confirmation in an AlertDialog, and its positive button clears
        // the history so the card list empties.
        settings.requireViewById<View>(R.id.btClearHistory).performClick()
        val confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitCards("an empty history") { checkInFragment.binding.recyclerView.childCount == 0 }

        // A dry scan of the whole booking checks nobody in on the server.
        (activity.supportFragmentManager.findFragmentByTag("settings") as DialogFragment).dismiss()
        // Once settings are dismissed, the companion's current screen is BOOKINGS, which is the
        // only screen where scans count.
        support.waitFor("the scanning screen") { CheckInViewModel.currentScreen == CheckInViewModel.Screen.BOOKINGS }
        typeScan("HB-1001-C")
        // The booking's rows are rewritten after the card first shows: its counts come a moment later.
        awaitCards("the dry scan's card with the booking as it was") {
            // The card must start with Scanned and still show 2/3 checked in, which shows that the
            // dry scan checked no one in.
            cardTexts().firstOrNull()?.startsWith("Scanned") == true && cardTexts().any { it.startsWith("2/3 Checked In") }
        }
    }

    @Test
    fun aBookingChangedOnTheServerReachesTheOpenListThroughTheRealtimeChannel() {
        openScanningForMorningCruise()
        typeScan("HB-1001-A")
        awaitCard("Jane Doe: Checked in")
        // Once subscribed, the server log holds the realtime channel's name. Checking in before
        // then could miss the event.
        support.waitFor("the realtime subscription") { support.serverLog.contains("private-@harbour=sonar") }

        // Checks in the last unchecked guest. The card shows 3 of 3 or 3/3 once the realtime
        // update reaches it.
        checkInOnServer("HB-1001-C")

        awaitCard("3 of 3", "3/3")
    }
}
