/*
 * Checks that AppLocaleManager.setLanguage changes the JVM default locale on an SDK below 29, even
 * when the resource configuration already holds the requested language through the "fr" qualifier.
 * The test forces SDK_INT and the default locale, runs the main looper, checks the default locale,
 * and then restores both values in a finally block.
 */
package com.cynoza.data

import android.os.Build
import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.user.AppLocaleManager
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, qualifiers = "fr")
class AppLocaleManagerTest {

    @Test
    fun belowApi29ALanguageThatTheConfigurationAlreadyHoldsIsStillApplied() {
        val sdk = Build.VERSION.SDK_INT
        val locale = Locale.getDefault()
        // Setting SDK_INT to P (28) sends setLanguage down its below-29 path.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        // Starting from US means the assertion only passes if setLanguage itself moved the default
        // to "fr".
        Locale.setDefault(Locale.US)
        try {
            AppLocaleManager(ApplicationProvider.getApplicationContext()).setLanguage("fr")
            // Running the main looper for up to one second lets any work that setLanguage queued
            // there finish before the check.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals("fr", Locale.getDefault().toLanguageTag())
        } finally {
            // Both globals are restored even when the assertion fails, so later tests in the same
            // JVM see the real level and locale.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
            Locale.setDefault(locale)
        }
    }
}
