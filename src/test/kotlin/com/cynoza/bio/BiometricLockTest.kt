/*
 * Drives the biometric lock end to end with a logged-in user and biometrics allowed. Each test
 * stores a lock config for the user, then moves the lock observer through process stop and start,
 * advancing the main looper clock between them. The lock screen counts as shown when the host
 * activity has started it. The tests cover unlocking, logout from the lock screen, a cancelled
 * prompt, and which interval and on/off settings lock.
 */
package com.cynoza.bio

import com.cynoza.AppTestSupport
import android.hardware.biometrics.BiometricPrompt
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import com.cynoza.biometric_ui.lockscreen.BiometricLockActivity
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.biometry.BiometryInterval
import com.cynoza.data.user.UserRepository
import com.cynoza.webview.ui.WebContainerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import unnamed.BiometricLockObserver
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BiometricLockTest {

    private lateinit var app: AppTestSupport
    private lateinit var users: UserRepository
    private lateinit var observer: BiometricLockObserver
    private lateinit var host: AppCompatActivity

    @Before
    fun start() {
        app = AppTestSupport()
        AppTestSupport.allowBiometrics()
        users = app.logIn()
        // The same observer instance the app registered, so calling its callbacks directly mimics
        // leaving and returning.
        observer = app.koin.get()
        // The app's main screen, which the lock observer attaches to the lock's events as it is created.
        host = Robolectric.buildActivity(WebContainerActivity::class.java).setup().get()
    }

    @After
    fun stop() = app.stop()

    /**
     * Stores the lock setting under the same key and the logged-in username that the observer
     * reads.
     */
    private fun configure(state: Boolean, interval: BiometryInterval) =
        app.koin.get<BiometryConfigRepository>().setBiometryConfig(BiometryConfig(state, interval), "harbour", users.username)

    /** Leaves the app for [away] and comes back; returns the lock screen intent, if one was started. */
    private fun returnAfter(away: Duration): String? {
        val owner = ProcessLifecycleOwner.get()
        observer.onStop(owner)
        ShadowLooper.idleMainLooper(away.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS)
        observer.onStart(owner)
        ShadowLooper.idleMainLooper()
        return shadowOf(host).nextStartedActivity?.component?.className
    }

    @Test
    fun returningAfterTheIntervalShowsTheLockScreenWhichUnlocksAndLogsOut() {
        configure(true, BiometryInterval.MINIMUM)
        // With MINIMUM, six minutes away is past the threshold. Four minutes in the last test is
        // not.
        assertEquals(BiometricLockActivity::class.java.name, returnAfter(Duration.ofMinutes(6)))

        val lock = Robolectric.buildActivity(BiometricLockActivity::class.java).setup()
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
        // A successful prompt must finish the lock activity, and nothing else is needed to unlock.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertTrue(lock.get().isFinishing)

        val again = Robolectric.buildActivity(BiometricLockActivity::class.java).setup().get()
        again.findViewById<android.view.View>(com.cynoza.R.id.buttonLogout)!!.performClick()
        // Logout runs off the main thread, so this polls in real time for up to 10 s. It idles the
        // looper each round until the user is logged out and a next activity has been queued.
        val deadline = System.currentTimeMillis() + 10_000
        // peekNextStartedActivity leaves the intent in place for the read two lines below.
        while (users.isUserLoggedIn(true) || shadowOf(again).peekNextStartedActivity() == null) {
            check(System.currentTimeMillis() < deadline) { "logout did not end" }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
        assertFalse(users.isUserLoggedIn(true))
        assertEquals("com.cynoza.login.ui.LoginActivity", shadowOf(again).nextStartedActivity.component!!.className)
        // The server log is the failure message, so a missing logout call shows what was requested
        // instead.
        assertTrue(app.serverLog.toString(), app.serverLog.contains("/api/v1/logout/"))
    }

    @Test
    fun aCancelledPromptShowsTheErrorAndUnlockAsksAgain() {
        val lock = Robolectric.buildActivity(BiometricLockActivity::class.java).setup().get()
        // A cancel error from the prompt should leave the lock screen open, showing a retry hint.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
        ShadowLooper.idleMainLooper()
        assertTrue("Please try again." in AppTestSupport.texts(lock.window.decorView))
        lock.findViewById<android.view.View>(com.cynoza.R.id.buttonUnlock)!!.performClick()
        ShadowLooper.idleMainLooper()
        // Tapping unlock clears the hint and opens a new prompt.
        assertFalse("Please try again." in AppTestSupport.texts(lock.window.decorView))
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt())
    }

    @Test
    fun theLockFollowsTheIntervalAndTheSetting() {
        // The first start, with no stop before it, locks whenever the lock is on.
        configure(true, BiometryInterval.MINIMUM)
        observer.onStart(ProcessLifecycleOwner.get())
        assertEquals(BiometricLockActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
        // Shorter than five minutes away: no lock.
        assertNull(returnAfter(Duration.ofMinutes(4)))
        // IMMEDIATELY locks even after one second away.
        configure(true, BiometryInterval.IMMEDIATELY)
        assertEquals(BiometricLockActivity::class.java.name, returnAfter(Duration.ofSeconds(1)))
        // LOGIN_ONLY never locks on return, even after two hours.
        configure(true, BiometryInterval.LOGIN_ONLY)
        assertNull(returnAfter(Duration.ofHours(2)))
        // With the lock off, the interval is ignored.
        configure(false, BiometryInterval.IMMEDIATELY)
        assertNull(returnAfter(Duration.ofHours(2)))
    }
}
