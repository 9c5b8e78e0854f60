/*
 * Checks that asking a Wi-Fi BOCA printer with no open connection to print posts an error event
 * carrying the app's string for an unavailable printer. The printer comes from the dependency
 * container, and its event cache is observed by a started activity. The test then requests the
 * dialog and pumps the main looper until an event arrives.
 */
package com.cynoza.printing

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import com.cynoza.data.ticketprinter.TicketPrintingType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.BaseCoroutineHost
import unnamed.ConsumableValueWrapper
import unnamed.SourceErrorResult
import unnamed.TicketPrinterRouter

@RunWith(RobolectricTestRunner::class)
class PrintJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = AppTestSupport.stopApp()

    /** Collects every event the printer posts while the activity is started. */
    private fun events(api: BaseCoroutineHost, activity: Activity): MutableList<ConsumableValueWrapper> {
        val seen = mutableListOf<ConsumableValueWrapper>()
        // With the activity as owner, values are delivered only while it is started, and setup has
        // started it. Null values are skipped.
        api.cache.observe(activity as androidx.lifecycle.LifecycleOwner) { it?.let(seen::add) }
        return seen
    }

    /**
     * Pumps the main looper until the condition holds or five seconds pass. It returns silently on
     * time-out, leaving the following assertion to report the failure.
     */
    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun bocaPrinterThatIsNotConnectedRefusesToPrint() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        val api = GlobalContext.get().get<TicketPrinterRouter>().getPrinterApi(TicketPrintingType.BOCA_WIFI) as BaseCoroutineHost
        val seen = events(api, activity)
        api.showDialog(activity, "ticket")
        settle { seen.isNotEmpty() }
        // The last event is cast to the error result, so any other type fails the test with a cast
        // error.
        assertEquals(app.getString(unnamed.StringResources.general_print_not_available_error), (seen.last() as SourceErrorResult).error.getMessage(activity))
    }
}
