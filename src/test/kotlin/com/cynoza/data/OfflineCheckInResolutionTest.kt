/*
 * Checks OfflineCheckInResolutionManager, which resolves a check-in request against bookings
 * cached in a local database instead of asking a server. The test seeds one booking for each
 * rejection rule, then runs the rejections, a dry scan, a single check-in and a whole-booking
 * check-in. After each it reads the customer's stored status back from the database. Every
 * resolution is also stored as a pending check-in action, and the test polls until all of them are
 * there and unsynced.
 */
package com.cynoza.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.checkin.CheckInResolutionConfig
import com.cynoza.data.checkin.OfflineCheckInResolutionManager
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.AvailabilityItem
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.CheckInAction
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.data.checkin.model.Customer
import com.cynoza.data.user.AppLocaleManager
import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.CheckInRequest
import com.cynoza.network.model.CheckInStatusType
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OfflineCheckInResolutionTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * This is the only status seeded. Its CHECKED_IN type is what makes the already-checked-in
     * cases fail.
     */
    private val checkedIn = CheckInStatus("/statuses/1/", 1, "Checked in", null, CheckInStatusType.CHECKED_IN)
    /**
     * Every booking shares availability pk 10, which matches the default availabilities list in
     * request.
     */
    private val availability = Availability(10, "/availabilities/10/", AvailabilityItem("Harbour tour", "HT"),
        Calendar.getInstance(), Calendar.getInstance(), 0, false)

    /**
     * Customers have no check-in status unless one is given. Each is named "Guest <pk>", which the
     * result titles quote.
     */
    private fun customer(pk: Long, code: String, status: CheckInStatus? = null) =
        Customer(pk, "/customers/$pk/", code, status, null, null, "Guest $pk", emptyList())

    /**
     * Each rule is triggered by one argument: a rebooked uuid, cancelled true, an amount due above
     * zero, or a waiver count of 0. With the defaults (null rebooked, not cancelled, 0 due, null
     * waivers) booking 1 resolves with no error.
     */
    private fun booking(pk: Long, vararg customers: Customer, rebooked: String? = null, cancelled: Boolean = false,
                        due: Float = 0f, waivers: Int? = null) =
        Booking(pk, "/bookings/$pk/", "uuid-$pk", rebooked, null, availability, "Contact $pk", pk, cancelled, emptyList(),
            amountDue = due, waiverCount = waivers, customers = customers.toList(), customFieldValues = emptyList())

    /**
     * Only the code, wholeBooking, dryScan and the availability pks vary between calls. The status
     * pk 1, the timestamp and the other flags, passed as strings, stay fixed.
     */
    private fun request(code: String, wholeBooking: Boolean = false, dryScan: Boolean = false, availabilities: List<Long> = listOf(10)) =
        CheckInRequest(code, availabilities, 1, "2024-05-01T10:00:00+0000", "false", "false", "false", "false",
            wholeBooking.toString(), dryScan.toString(), "true")

    @After
    fun tearDown() = RxJavaPlugins.reset()

    @Test
    fun offlineRulesResolveFromTheCachedBookings() = runBlocking(Dispatchers.IO) {
        // Trampoline runs io-scheduled work on the calling thread instead of a pool thread.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val db = DatabaseManager.getDatabase("offline-test-db", app)
        db.bookingDao().saveCheckInStatus(checkedIn)
        db.bookingDao().saveBookings(
            booking(1, customer(11, "OK-1-A"), customer(12, "OK-1-B")),
            booking(2, customer(21, "REB-2-A"), rebooked = "uuid-99"),
            booking(3, customer(31, "CAN-3-A"), cancelled = true),
            booking(4, customer(41, "DUE-4-A"), due = 25f),
            booking(5, customer(51, "WAI-5-A"), waivers = 0),
            booking(6, customer(61, "IN-6-A", checkedIn)),
            booking(7, customer(71, "ALL-7-A"), customer(72, "ALL-7-B")),
        )
        // The database is handed over through a lambda, so the manager works on the same instance
        // the test seeded.
        val manager = OfflineCheckInResolutionManager(AppLocaleManager(app)) { db }
        // Both flags false is the configuration this test treats as offline.
        val offline = CheckInResolutionConfig(false, false)
        // Each request here returns a result, so the non-null assertion only trips if resolution
        // gives null.
        fun resolve(request: CheckInRequest) = manager.resolveCheckIn(request, offline)!!
        // Reads the status straight from the database, so the assertions see what the manager
        // saved, not just what it returned.
        fun statusOf(code: String) = Booking.fromDatabase(db.bookingDao().getBookingByCode(code))!!
            .customers.single { it.checkInCode == code }.checkInStatus?.uri

        // An unknown code gives a not-found result with a fixed title and no booking attached.
        val notFound = resolve(request("NOPE-0-A"))
        assertEquals(CheckInErrorCode.CHECKIN_ERROR_BOOKING_NOT_FOUND, notFound.errorCode)
        assertEquals("Booking not found", notFound.title)
        assertNull(notFound.booking)
        assertEquals(CheckInErrorCode.CHECKIN_ERROR_BOOKING_REBOOKED, resolve(request("REB-2-A")).errorCode)
        assertEquals(CheckInErrorCode.CHECKIN_ERROR_BOOKING_CANCELLED, resolve(request("CAN-3-A")).errorCode)
        assertEquals(CheckInErrorCode.CHECKIN_ERROR_PAYMENT_DUE, resolve(request("DUE-4-A")).errorCode)
        assertEquals(CheckInErrorCode.CHECKIN_ERROR_WAIVER_UNASSIGNED, resolve(request("WAI-5-A")).errorCode)
        // The already-checked-in case is checked through its title, which names the guest.
        assertEquals("Guest 61 is already checked in", resolve(request("IN-6-A")).title)
        // Outside the selected availabilities the booking counts as not cached.
        assertEquals(CheckInErrorCode.CHECKIN_ERROR_BOOKING_NOT_FOUND, resolve(request("OK-1-A", availabilities = listOf(11))).errorCode)

        // A dry scan reports success with its own title but leaves the customer's stored status
        // null.
        val dry = resolve(request("OK-1-A", dryScan = true))
        assertTrue(dry.dryScan)
        assertNull(dry.errorCode)
        assertEquals("Guest 11 scanned", dry.title)
        assertNull(statusOf("OK-1-A"))

        // A real single check-in writes the status only for the scanned customer. The other
        // customer on booking 1 stays null, and the result is marked not synced.
        val single = resolve(request("OK-1-A"))
        assertNull(single.errorCode)
        assertEquals("Guest 11 set to Checked in", single.title)
        assertFalse(single.synced)
        assertEquals(checkedIn.uri, statusOf("OK-1-A"))
        assertNull(statusOf("OK-1-B"))

        // A whole-booking check-in returns no QR code and sets the status of every customer on the
        // booking.
        val whole = resolve(request("ALL-7-A", wholeBooking = true))
        assertNull(whole.qrCode)
        assertEquals("Booking set to Checked in", whole.title)
        assertEquals(checkedIn.uri, statusOf("ALL-7-A"))
        assertEquals(checkedIn.uri, statusOf("ALL-7-B"))
        // Repeating the whole-booking check-in from the other customer's code then fails, because
        // that customer is now checked in.
        assertEquals(CheckInErrorCode.CHECKIN_ERROR_ALREADY_CHECKED_IN, resolve(request("ALL-7-B", wholeBooking = true)).errorCode)

        // Every result is kept as a pending action for the sync service.
        val pending = waitFor { db.checkInDao().getPendingCheckInActions().takeIf { it.size == 11 } }
        assertTrue(pending.none { it.synced })
    }

    /**
     * Reads up to 100 times, 50 ms apart (about five seconds). It then tries once more and fails
     * with "timed out" if the result is still null.
     */
    private fun <T> waitFor(read: () -> T?): T {
        repeat(100) { read()?.let { return it }; Thread.sleep(50) }
        return read() ?: error("timed out")
    }
}
