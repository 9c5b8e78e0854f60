/*
 * Checks that the tracker taken from the Koin graph passes events and screen views to Firebase
 * Analytics and exceptions to Crashlytics. Analytics calls are read back in order from the events
 * list the analytics instance keeps, and the exception from the Crashlytics instance's recorded
 * list. After the test the app is stopped through the shared support helper.
 */
package com.cynoza.analytics

import android.app.Application
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsTracker2

@RunWith(RobolectricTestRunner::class)
class AnalyticsTrackerTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = AppTestSupport.stopApp()

    @Test
    fun eventsScreensAndExceptionsReachFirebase() {
        val tracker = GlobalContext.get().get<AnalyticsTracker2>()
        // The list is cleared first, so indices 0 and 1 below are this test's event and screen
        // view.
        val analytics = FirebaseAnalytics.getInstance(context).apply { events.clear() }

        val params = Bundle().apply { putString("code", "A1") }
        tracker.logEvent(Analytics.Event.QR_SCAN, params)
        tracker.logScreenView(Analytics.Screen.QR_SCANNER)
        val error = IllegalStateException("scan failed")
        tracker.recordException(error)

        // Each entry is a name and bundle pair, destructured here.
        val (eventName, eventParams) = analytics.events[0]
        assertEquals("qr_scan", eventName)
        assertEquals("A1", eventParams.getString("code"))
        assertEquals("portrait", eventParams.getString("orientation"))
        // The caller's bundle never gains the orientation key, so the tracker adds it to a bundle
        // other than the one passed in.
        assertEquals(null, params.getString("orientation"))
        val (screenEvent, screenParams) = analytics.events[1]
        assertEquals("screen_view", screenEvent)
        assertEquals("qr_scanner", screenParams.getString("screen_name"))
        assertEquals("portrait", screenParams.getString("orientation"))
        // The exact instance is checked, not an equal one.
        assertSame(error, FirebaseCrashlytics.getInstance().recordedExceptions.last())
    }
}
