/*
 * Exercises the biometric settings screen for a logged-in user with biometrics allowed. Each case
 * stores a config, opens the settings activity and drives its switch and radio buttons through the
 * view binding, then reads the config back for the same key and user. Turning the switch on or off
 * takes effect only after a successful prompt, and it moves the saved password between the plain
 * and protected credential stores.
 */
package com.cynoza.bio

import com.cynoza.AppTestSupport
import com.cynoza.biometric_ui.settings.BiometricSettingsActivity
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.biometry.BiometryInterval
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.model.Credential
import com.cynoza.data.user.UserRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import unnamed.ActivityBiometrySettingsBinding

@RunWith(RobolectricTestRunner::class)
class BiometricSettingsTest {

    private lateinit var app: AppTestSupport
    private lateinit var users: UserRepository
    private lateinit var configs: BiometryConfigRepository

    @Before
    fun start() {
        app = AppTestSupport()
        AppTestSupport.allowBiometrics()
        users = app.logIn()
        configs = app.koin.get()
    }

    @After
    fun stop() = app.stop()

    /**
     * Stores the config before the activity is built, so the screen starts in that state.
     */
    private fun open(state: Boolean, interval: BiometryInterval): ActivityBiometrySettingsBinding {
        configs.setBiometryConfig(BiometryConfig(state, interval), "harbour", users.username)
        return Robolectric.buildActivity(BiometricSettingsActivity::class.java).setup().get().binding
    }

    private fun stored() = configs.biometryConfig("harbour", users.username)

    @Test
    fun turningTheLockOnMovesThePasswordIntoProtectedStorageAndOffMovesItBack() {
        val plain = app.koin.get<LoginDataRepository>()
        val protected = app.koin.get<ProtectedCredentialsRepository>()
        // Logging in leaves the credentials in the plain store, which is the starting point for
        // the move.
        assertEquals(Credential("alice", "Harbour2024"), plain.readCredentials("harbour"))
        val screen = open(false, BiometryInterval.MINIMUM)
        // Interval choices are disabled while the lock is off.
        assertFalse(screen.rgLockIntervals.isEnabled)

        screen.switchBiometryLockToggle.performClick()
        // The switch tap alone stores nothing. The config and credentials change only once the
        // prompt succeeds.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertEquals(BiometryConfig(true, BiometryInterval.MINIMUM), stored())
        assertFalse(plain.credentialsExists("harbour"))
        assertTrue(protected.exists("harbour"))
        assertTrue(screen.switchBiometryLockToggle.isChecked && screen.switchBiometryLockToggle.isEnabled)
        assertTrue(screen.rgLockIntervals.isEnabled)

        screen.switchBiometryLockToggle.performClick()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        // Turning the lock off keeps the stored interval, so only the flag flips.
        assertEquals(BiometryConfig(false, BiometryInterval.MINIMUM), stored())
        assertEquals(Credential("alice", "Harbour2024"), plain.readCredentials("harbour"))
        assertFalse(protected.exists("harbour"))
        // The credentials are back in the plain store and gone from the protected one.
        assertFalse(screen.rgLockIntervals.isEnabled)
    }

    @Test
    fun theChosenIntervalIsStoredOnlyWhileTheLockIsOn() {
        val screen = open(true, BiometryInterval.MINIMUM)
        assertTrue(screen.rbLockIntervalMin.isChecked)
        screen.rbLockIntervalMax.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(BiometryConfig(true, BiometryInterval.MAXIMUM), stored())
        // The "none" button maps to LOGIN_ONLY.
        screen.rbLockIntervalNone.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(BiometryConfig(true, BiometryInterval.LOGIN_ONLY), stored())

        // With the lock off the choices are disabled and a check is not stored.
        val off = open(false, BiometryInterval.MEDIUM)
        // A programmatic check, not a click. The stored MEDIUM stays, so the screen ignores
        // changes while the lock is off.
        off.rgLockIntervals.check(off.rbLockIntervalImmediately.id)
        ShadowLooper.idleMainLooper()
        assertEquals(BiometryConfig(false, BiometryInterval.MEDIUM), stored())

        // Without a stored config for the user nothing is written.
        configs.removeBiometryConfig("harbour", users.username)
        // This taps the first screen, still alive. With the config removed, the tap must not
        // create one, so the read stays null.
        screen.rbLockIntervalMid.performClick()
        ShadowLooper.idleMainLooper()
        assertNull(stored())
    }
}
