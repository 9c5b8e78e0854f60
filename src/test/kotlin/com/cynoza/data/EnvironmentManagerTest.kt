/*
 * Checks that EnvironmentManager starts on production, stores a chosen server in
 * SharedPreferences, and derives its URLs and auth header from the saved Environment. A second
 * manager built over the same preferences sees later saves made by the first one. The Koin
 * property that the API client is built from follows the same choice.
 */
package com.cynoza.data

import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EnvironmentManagerTest {

    /**
     * GlobalContext.get() needs Koin to be running when the test instance is built; tearDown stops
     * the app after each test.
     */
    private val koin = GlobalContext.get()

    @After
    fun tearDown() = AppTestSupport.stopApp()

    @Test
    fun serverChoiceIsStoredAndTheUrlsFollowIt() {
        val manager = koin.get<EnvironmentManager>()
        assertEquals(Environment.PRODUCTION, manager.getCurrentEnvironment())
        assertEquals(EnvironmentType.PRODUCTION, manager.getEnvironmentType())

        val local = Environment(scheme = "http", domain = "localhost:8765", basicAuth = Pair("stage", "stage-pass"))
        manager.saveEnvironment(local)

        // A new manager reads the choice back from preferences.
        val reread = EnvironmentManager(ApplicationProvider.getApplicationContext(), SharedPreferencesManager(ApplicationProvider.getApplicationContext())) { error("unused") }
        assertEquals(local, reread.getCurrentEnvironment())
        // The localhost environment matches no named preset and is reported as CUSTOM.
        assertEquals(EnvironmentType.CUSTOM, reread.getEnvironmentType())
        // The API client is built from the Koin property, which follows the saved choice.
        assertEquals(local, GlobalContext.get().getProperty<Environment>(Environment.PROPERTY_ENVIRONMENT))
        assertEquals("http://localhost:8765", reread.getCurrentEnvironment().toUrl())
        // basicAuthString is compared against a fixed Basic header value that is expected for the
        // pair given above.
        assertEquals("Basic c3RhZ2U6c3RhZ2UtcGFzcw==", reread.getCurrentEnvironment().basicAuthString)
        assertEquals("http://localhost:8765/help/dashboard/check-in/qr-scan-android-app/", reread.getCurrentEnvironment().getQrScanningHelpURL())

        manager.saveEnvironment(Environment.DEMO)
        // reread sees the DEMO save made through the other manager, so it does not keep the value
        // it read at construction.
        assertEquals(EnvironmentType.DEMO, reread.getEnvironmentType())
        assertEquals("https://demo.tours.example/demo/", reread.getCurrentEnvironment().getJoinUsURL())
    }
}
