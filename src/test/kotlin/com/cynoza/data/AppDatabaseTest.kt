/*
 * Tests the Room database directly. One test saves a full booking (its availability, statuses,
 * customer, multiscan data and custom field values) together with a pending check-in action, then
 * reads both back. The other builds a version 8 schema by hand, adds one action row, and opens the
 * file so that Room migrates it to version 9. db() runs each block on Dispatchers.IO, and each
 * test uses its own database name, so the two tests never share a file.
 */
package com.cynoza.data

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.checkin.db.CheckInActionEntity
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.AvailabilityItem
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.data.checkin.model.CheckInStatusWrapper
import com.cynoza.data.checkin.model.CustomFieldValue
import com.cynoza.data.checkin.model.Customer
import com.cynoza.data.checkin.model.MultiscanData
import com.cynoza.network.model.CheckInStatusType
import com.cynoza.network.model.MultiscanRestrictAmountType
import com.cynoza.network.model.MultiscanRestrictDurationType
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDatabaseTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @After
    fun tearDown() = RxJavaPlugins.reset()

    // Room refuses queries on the main thread, as the app's callers run them off it.
    private fun <T> db(name: String, block: (AppDatabase) -> T): T =
        runBlocking(Dispatchers.IO) { block(DatabaseManager.getDatabase(name, context)) }

    @Test
    fun savedBookingReadsBackByCodeSuffixWithItsRelationsAndActions() {
        // Rx work on the IO scheduler runs inline on the calling thread, so it has finished before
        // the next call reads.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val status = CheckInStatus("/statuses/1/", 1, "Checked in", null, CheckInStatusType.CHECKED_IN, false, 0)
        // A fixed instant keeps the saved start and end equal to the ones read back.
        val day = Calendar.getInstance().apply { timeInMillis = 1_700_000_000_000 }
        val booking = Booking(
            10, "/bookings/10/", "uuid-10", null, null,
            Availability(5, "/availabilities/5/", AvailabilityItem("Harbour tour", "HT"), day, day, 0, false),
            "Ann", 3, false, listOf(CheckInStatusWrapper(status, "1 Adult", "1A")),
            customers = listOf(
                Customer(1, "/customers/1/", "XYZ-ABC123", status,
                    MultiscanData(2, 5, MultiscanRestrictAmountType.SPECIFIED_AMOUNT, MultiscanRestrictDurationType.AVAILABILITY),
                    null, "Ann", listOf(CustomFieldValue(7, "/fields/7/", null, "Diet", "Vegan")))
            ),
            customFieldValues = listOf(CustomFieldValue(8, "/fields/8/", null, "Hotel", "Inn"))
        )

        // The save, the pending action and both reads run in one block on the IO dispatcher.
        val (read, action) = db("user-1-co-check_in_db") { database ->
            database.bookingDao().saveBookings(booking)
            // Id 0 leaves the autoincrement column to assign the id, and synced false keeps the
            // action pending.
            database.checkInDao().saveCheckIn(CheckInActionEntity(0, 1, "Checked in", "XYZ-ABC123", false, null, null, null, null, null, synced = false, bookingPk = 10))
            // A lookup by ABC123 finds the customer whose code is XYZ-ABC123.
            Booking.fromDatabase(database.bookingDao().getBookingByCode("ABC123")) to database.checkInDao().getPendingCheckInActions()
        }

        // Whole-object equality shows that every relation survives the round trip.
        assertEquals(booking, read)
        // The single unsynced action comes back pending, with its code and booking pk.
        assertEquals(listOf("XYZ-ABC123" to 10L), action.map { it.qrCode to it.bookingPk })
    }

    @Test
    fun version8DatabaseMigratesTo9() {
        val name = "user-2-co-check_in_db"
        // mkdirs creates the databases directory before the raw SQLite file is opened in it.
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(name).apply { parentFile!!.mkdirs() }, null).use {
            // The version 8 tables that 8->9 changes, as AppDatabase_Impl creates them less the columns that migration adds.
            it.execSQL("CREATE TABLE IF NOT EXISTS `booking` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `uuid` TEXT NOT NULL, `rebookedUUID` TEXT, `rebookedPk` TEXT, `availabilityPk` INTEGER NOT NULL, `contactName` TEXT NOT NULL, `contactPk` INTEGER NOT NULL, `isCanceled` INTEGER NOT NULL, `customerBreakdown` TEXT NOT NULL, `customerBreakdownShort` TEXT NOT NULL, `waiverCount` INTEGER, `amountDueDisplay` TEXT NOT NULL, `amountOverpaidDisplay` TEXT NOT NULL, `amountDue` REAL NOT NULL, `amountOverpaid` REAL NOT NULL, PRIMARY KEY(`pk`))")
            it.execSQL("CREATE TABLE IF NOT EXISTS `customer` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `checkInCode` TEXT NOT NULL, `checkInStatusUri` TEXT, `seatAssignment` TEXT, `bookingPk` INTEGER NOT NULL, PRIMARY KEY(`uri`), FOREIGN KEY(`bookingPk`) REFERENCES `booking`(`pk`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            it.execSQL("CREATE INDEX IF NOT EXISTS `index_customer_bookingPk` ON `customer` (`bookingPk`)")
            it.execSQL("CREATE TABLE IF NOT EXISTS `checkin_status` (`uri` TEXT NOT NULL, `pk` INTEGER NOT NULL, `name` TEXT, `unicode` TEXT, `type` TEXT, `hidden` INTEGER NOT NULL, `sortIndex` INTEGER NOT NULL, PRIMARY KEY(`uri`))")
            it.execSQL("CREATE TABLE IF NOT EXISTS `booking_status_x_ref` (`bookingPk` INTEGER NOT NULL, `statusUri` TEXT NOT NULL, PRIMARY KEY(`bookingPk`, `statusUri`))")
            it.execSQL("CREATE TABLE IF NOT EXISTS `check_in_status_breakdown` (`statusUri` TEXT NOT NULL, `customerBreakdown` TEXT NOT NULL, `customerBreakdownShort` TEXT NOT NULL, `bookingPk` INTEGER NOT NULL, PRIMARY KEY(`statusUri`, `bookingPk`), FOREIGN KEY(`bookingPk`) REFERENCES `booking`(`pk`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            it.execSQL("CREATE INDEX IF NOT EXISTS `index_check_in_status_breakdown_bookingPk` ON `check_in_status_breakdown` (`bookingPk`)")
            it.execSQL("CREATE TABLE IF NOT EXISTS `Availability` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `days` INTEGER NOT NULL, `inPast` INTEGER NOT NULL, `capacity` INTEGER NOT NULL, `bookingCount` INTEGER NOT NULL, `customerBreakdown` TEXT NOT NULL, `customerBreakdownShort` TEXT NOT NULL, `headline` TEXT, `privateHeadline` TEXT, `name` TEXT, `sku` TEXT, PRIMARY KEY(`pk`))")
            it.execSQL("CREATE TABLE IF NOT EXISTS `check_in_action` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `qrCode` TEXT, `dryScan` INTEGER NOT NULL, `errorCode` TEXT, `isUpdated` INTEGER NOT NULL, `synced` INTEGER NOT NULL, `requestJson` TEXT, `bookingPk` INTEGER)")
            it.execSQL("CREATE TABLE IF NOT EXISTS `check_in_conflict` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `timestamp` INTEGER NOT NULL, `title` TEXT NOT NULL, `reason` TEXT NOT NULL, `errorCode` TEXT, `isError` INTEGER NOT NULL, `checkinActionId` INTEGER NOT NULL, `bookingPk` INTEGER)")
            it.execSQL("CREATE TABLE IF NOT EXISTS `booking_custom_field_value` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `displayValue` TEXT NOT NULL, `bookingPk` INTEGER NOT NULL, PRIMARY KEY(`uri`, `bookingPk`), FOREIGN KEY(`bookingPk`) REFERENCES `booking`(`pk`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            it.execSQL("CREATE INDEX IF NOT EXISTS `index_booking_custom_field_value_bookingPk` ON `booking_custom_field_value` (`bookingPk`)")
            it.execSQL("CREATE TABLE IF NOT EXISTS `customer_custom_field_value` (`pk` INTEGER NOT NULL, `uri` TEXT NOT NULL, `name` TEXT NOT NULL, `displayValue` TEXT NOT NULL, `customerUri` TEXT NOT NULL, PRIMARY KEY(`uri`, `customerUri`), FOREIGN KEY(`customerUri`) REFERENCES `customer`(`uri`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            it.execSQL("CREATE INDEX IF NOT EXISTS `index_customer_custom_field_value_customerUri` ON `customer_custom_field_value` (`customerUri`)")
            // One unsynced action row, which the migration must keep.
            it.execSQL("INSERT INTO check_in_action (timestamp, title, qrCode, dryScan, isUpdated, synced, bookingPk) VALUES (5, 'Scanned', 'Q1', 0, 0, 0, 4)")
            // Setting user_version to 8 makes Room treat the file as version 8 and run its
            // migration to 9 when the database opens.
            it.version = 8
        }

        // Opening the database through DatabaseManager is what runs the migration.
        val pending = db(name) { it.checkInDao().getPendingCheckInActions() }

        assertEquals(listOf("Q1"), pending.map { it.qrCode })
        // multiscanStatus is missing from the version 8 action table, so the migrated row reads it
        // as null.
        assertNull(pending.single().multiscanStatus)
    }
}
