/*
 * Checks the app's start as the manifest makes it. It covers the Application's startup
 * registrations, the booking sync reacting to a returning network and to failed uploads, and
 * MainActivity routing to login or to the web container. Each test gets a fresh application whose
 * Koin graph is read through GlobalContext. stopApp() runs after each test to undo what the start
 * registered, since that state outlives the test. Login is done by handing UserRepository a user,
 * a company and a session cookie directly.
 */
package com.cynoza

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.AppDatabase
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.checkin.BookingSyncService
import com.cynoza.data.checkin.BookingSyncStateSource
import com.cynoza.data.checkin.db.CheckInActionEntity
import com.cynoza.data.model.Company
import com.cynoza.data.user.UserRepository
import com.cynoza.network.model.LoginResponse
import com.cynoza.network.model.TimePatternFormat
import com.cynoza.ui.MainActivity
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import okhttp3.Headers.Companion.headersOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import unnamed.BiometricLockObserver
import unnamed.StringResources

/** The start as the manifest makes it: FHApplication, then the launcher MainActivity. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Robolectric builds this from the manifest's application class before each test, so its
     * onCreate has already run.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Without this, one test's lifecycle observer, network callback, open databases and Koin would
     * carry over into the next.
     */
    @After
    fun stop() = AppTestSupport.stopApp()

    @Test
    fun applicationStartsEveryPart() {
        assertTrue(app is FHApplication)
        val koin = GlobalContext.get()
        // the lifecycle observer and the network callback are registered, the push channel made
        koin.get<BiometricLockObserver>()
        // The check asks only for at least one observer, so other observers of the process
        // lifecycle do not break it.
        assertTrue((ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).observerCount >= 1)
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The start must register exactly one network callback; none or a second one fails this.
        assertEquals(1, shadowOf(connectivity).networkCallbacks.size)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel is looked up by the app's default channel id string; null here means the
        // start did not create it.
        assertNotNull(notifications.getNotificationChannel(app.getString(StringResources.default_notification_channel_id)))
    }

    @Test
    fun networkComingBackRunsTheBookingSync() {
        val koin = GlobalContext.get()
        // a server that isn't there: the upload fails, as it does offline
        koin.get<EnvironmentManager>().saveEnvironment(Environment(scheme = "http", domain = "localhost:9"))
        logIn()
        savePendingCheckIn()
        // The list is synchronized because the sync emits states from background threads while the
        // test thread reads them.
        val states = java.util.Collections.synchronizedList(mutableListOf<BookingSyncStateSource.BookingSyncStatus>())
        // The subscription comes before the network event, so no state of the run is missed.
        koin.get<BookingSyncService>().bookingSyncStatus.subscribe { states.add(it) }

        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Calls the registered callback as the system would when a network comes up. single() also
        // fails if there are none or several.
        shadowOf(connectivity).networkCallbacks.single().onAvailable(ShadowNetwork.newInstance(1))

        // Waits up to 10 s for at least three states ending in NOT_STARTED, for example
        // NOT_STARTED, IN_PROGRESS, NOT_STARTED. On timeout it just stops and the assertion
        // decides.
        val deadline = System.currentTimeMillis() + 10_000
        while (states.last() != BookingSyncStateSource.BookingSyncStatus.NOT_STARTED || states.size < 3) {
            if (System.currentTimeMillis() > deadline) break
            Thread.sleep(50)
        }
        // the pending check-in was taken up for upload, and the run ended
        assertTrue(states.contains(BookingSyncStateSource.BookingSyncStatus.IN_PROGRESS))
    }

    @Test
    fun aBookingSyncThatCannotReachTheServerEndsSoTheNextOneRuns() {
        val koin = GlobalContext.get()
        // The same unreachable server as above, so each upload fails.
        koin.get<EnvironmentManager>().saveEnvironment(Environment(scheme = "http", domain = "localhost:9"))
        logIn()
        // The company whose page is open, which the upload names.
        koin.get<UserRepository>().saveCurrentCompany("""{"name":"Harbour","shortname":"harbour","language":"en","processor_currency":"usd","image_email_cdn_url":""}""")
        savePendingCheckIn()
        val sync = koin.get<BookingSyncService>()
        val states = java.util.Collections.synchronizedList(mutableListOf<BookingSyncStateSource.BookingSyncStatus>())
        sync.bookingSyncStatus.subscribe { states.add(it) }

        // Each run fails to upload and ends; a sync asked for while one runs starts none, and the next one runs.
        val idle = BookingSyncStateSource.BookingSyncStatus.NOT_STARTED
        val running = BookingSyncStateSource.BookingSyncStatus.IN_PROGRESS
        val deadline = System.currentTimeMillis() + 10_000
        // Loops until two runs have been seen and the last one has ended, or until 10 s pass.
        while ((states.count { it == running } < 2 || states.last() != idle) && System.currentTimeMillis() < deadline) {
            // Starts a run only while idle and before two runs are seen. The first pass starts run
            // one from the initial idle state, and the pass after that run ends starts run two. A
            // call made while a run is still starting adds no states.
            if (states.count { it == running } < 2 && states.last() == idle) sync.sync()
            Thread.sleep(50)
        }
        // Exact equality also shows that the repeated sync() calls started no extra run.
        assertEquals(listOf(idle, running, idle, running, idle), states)
    }

    /** A check-in made offline that waits for the sync. */
    private fun savePendingCheckIn() {
        // Koin supplies a function that yields the database, not the database itself, so it is
        // invoked here.
        val database = GlobalContext.get().get<Function0<AppDatabase>>().invoke()
        // synced = false marks the check-in as not yet uploaded, which is what the sync takes up.
        val pending = CheckInActionEntity(
            id = 1, timestamp = 1L, title = "Checked in", qrCode = "HB-1001-A", dryScan = false, scanningChoice = null,
            errorCode = null, warningCode = null, multiscanStatus = null, multiscanTitle = null,
            synced = false, requestJson = "{}", bookingPk = null
        )
        // The save runs on a separate thread, and join() waits for it, so the row is stored before
        // the test goes on.
        Thread { database.checkInDao().saveCheckIn(pending) }.apply { start(); join() }
    }

    private fun logIn() {
        val user = LoginResponse(id = "7", name = "Alice", username = "alice", language = "en", group = null)
        val company = Company(
            name = "Harbour", shortname = "harbour", imageURL = "", locale = "en", processorCurrency = "usd",
            timeFormat = TimePatternFormat.SHORT, checkInEnabled = true, seatingEnabled = false, ssoSettings = null
        )
        // This login, with its sessionid cookie, is what the session test relies on for the
        // launcher to see a logged-in user.
        GlobalContext.get().get<UserRepository>()
            .logInUser(user, company, headersOf("set-cookie", "sessionid=abc; Path=/"))
    }

    @Test
    fun withoutSessionTheLauncherOpensLogin() {
        // There is no logIn() here, so the launcher finds no session.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.cynoza.login.ui.LoginActivity", started.intent.component?.className)
        // The test pins the request codes: 820 for the login screen and, below, 821 for the web
        // container.
        assertEquals(820, started.requestCode)

        // a login that ends with RESULT_OK opens the web container
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        // receiveResult delivers the login result as the system would, and the activity answers by
        // starting the web container.
        val next = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.cynoza.webview.ui.WebContainerActivity", next.intent.component?.className)
        assertEquals(821, next.requestCode)
    }

    @Test
    fun withSessionTheLauncherOpensTheWebContainerWithTheExtras() {
        logIn()
        // Clearing events first means the search below sees only the events from this launch.
        val analytics = FirebaseAnalytics.getInstance(app).apply { events.clear() }

        // The extras are those of a notification tap: type is reported to analytics, and url is
        // passed on to the web container.
        val intent = Intent(app, MainActivity::class.java).putExtra("type", "booking").putExtra("url", "/b/1/")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.cynoza.webview.ui.WebContainerActivity", started.intent.component?.className)
        assertEquals(821, started.requestCode)
        assertEquals("/b/1/", started.intent.getStringExtra("url"))
        // first{} throws NoSuchElementException if the launch logged no user_notifications_opened
        // event.
        val opened = analytics.events.first { it.first == "user_notifications_opened" }
        assertEquals("booking", opened.second.getString("type"))
        // The analytics user id is the id of the user saved by logIn().
        assertEquals("7", analytics.userId)
    }
}
