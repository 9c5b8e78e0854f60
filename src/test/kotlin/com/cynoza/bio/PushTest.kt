/*
 * Tests push messaging for a logged-in user: token registration and removal, and how incoming
 * messages become notifications. Setup runs the app initializer and waits until the token object
 * is stored. Messages are built as receive intents and handed straight to the messaging service.
 * Notifications are then read back from the system notification manager.
 */
package com.cynoza.bio

import com.cynoza.AppTestSupport
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.cynoza.data.user.UserRepository
import com.cynoza.service.MessagingService
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.AppInitializer

@RunWith(RobolectricTestRunner::class)
class PushTest {

    private lateinit var app: AppTestSupport
    private lateinit var users: UserRepository
    /**
     * Looked up on each access from the app context the support object provides.
     */
    private val notifications get() = app.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    @Before
    fun start() {
        app = AppTestSupport()
        users = app.logIn()
        // The app's start has made the channel; the launcher runs the initializer, which registers the token.
        app.koin.get<AppInitializer>().initialize()
        // Registration finishes asynchronously, and tests read the stored pk, so they cannot start
        // earlier.
        waitFor { users.getNotificationTokenObject() != null }
    }

    @After
    fun stop() = app.stop()

    /**
     * Polls in real time for up to 10 s, idling the main looper each round. A timeout reports the
     * server log.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out: ${app.serverLog}" }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * pk picks the target token. The message id is built from sentTime, so deliveries with
     * different sentTime values carry distinct ids.
     */
    private fun deliver(pk: Long, sentTime: Long = 1000, body: String = "Booking 7 was rebooked") {
        val message = Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(Bundle().apply {
            putString("pk", pk.toString())
            putString("type", "booking")
            putString("url", "/bookings/7/")
            putString("title", "Booking changed")
            putString("body", body)
            putString("google.message_id", "m$sentTime")
            putLong("google.sent_time", sentTime)
        })
        // Creates the service and passes it one start command carrying the message intent.
        Robolectric.buildService(MessagingService::class.java, message).create().startCommand(0, 1)
    }

    @Test
    fun tokenIsRegisteredAtStartAndDeletedAtLogout() {
        val token = FirebaseMessaging.getInstance().token.result
        assertEquals(token, users.getNotificationTokenObject()!!.token)
        assertTrue(app.serverLog.toString(), app.serverLog.contains("mobile-app-tokens"))

        // Logout is awaited, so the token delete has happened before the checks.
        users.logout().blockingAwait()
        assertNull(users.getNotificationTokenObject())
        assertTrue(app.serverLog.toString(), app.serverLog.contains("DELETE"))
    }

    @Test
    fun aMessageForThisDevicePostsANotificationThatOpensTheLauncher() {
        // Using this device's own pk makes the message one the service should show.
        deliver(users.getNotificationTokenObject()!!.pk)

        // single() fails unless exactly one notification was posted.
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals(app.context.getString(unnamed.StringResources.default_notification_channel_id), posted.channelId)
        assertNotNull(notifications.getNotificationChannel(posted.channelId))
        // savedIntent is the intent inside the notification's pending intent, which is what a tap
        // would open.
        val opened = shadowOf(posted.contentIntent).savedIntent
        assertEquals("com.cynoza.ui.MainActivity", opened.component!!.className)
        assertTrue(opened.getBooleanExtra("is_notification_intent", false))
        assertEquals("booking", opened.getStringExtra("type"))
        assertEquals("/bookings/7/", opened.getStringExtra("url"))
    }

    @Test
    fun eachNotificationOpensWithItsOwnMessage() {
        val pk = users.getNotificationTokenObject()!!.pk
        deliver(pk, sentTime = 1)
        deliver(pk, sentTime = 2, body = "Booking 7 was cancelled")
        // If both pending intents carried the same body, the set would shrink to one element and
        // fail the check.
        val opened = shadowOf(notifications).allNotifications.map { shadowOf(it.contentIntent).savedIntent.getStringExtra("body") }
        assertEquals(setOf("Booking 7 was rebooked", "Booking 7 was cancelled"), opened.toSet())
    }

    @Test
    fun messagesForOtherTokensAreDroppedAndActiveNotificationsStayCapped() {
        val pk = users.getNotificationTokenObject()!!.pk
        // A pk one past this device's is another token's, so nothing may be posted.
        deliver(pk + 1)
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())

        for (i in 1..55L) {
            // Each delivery follows a one-second advance of the main looper clock, spreading the
            // posts over time.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
            deliver(pk, sentTime = i)
        }
        // Out of 55 messages, 49 stay active.
        assertEquals(49, notifications.activeNotifications.size)
        // The oldest ones made room for the newest.
        assertTrue(notifications.activeNotifications.any { it.id == 55 })
        assertTrue(notifications.activeNotifications.none { it.id == 1 })
    }
}
