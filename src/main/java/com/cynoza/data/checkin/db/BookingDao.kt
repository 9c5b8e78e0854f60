/*
 * Reads and writes the local check-in data in Room: bookings, availabilities, check-in statuses
 * and check-in conflicts. Observed lists come back as LiveData, and single rows come from blocking
 * queries. Whole booking models are split into their rows on a background thread by saveBookings,
 * which writes parents before rows that point at them. Conflicts are saved by a coroutine on the
 * IO dispatcher, so callers return before either write is done.
 */
package com.cynoza.data.checkin.db

import android.annotation.SuppressLint
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.CheckInConflict
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.network.model.CheckInStatusType

import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.rxkotlin.toObservable

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import io.reactivex.schedulers.Schedulers

@Dao
abstract class BookingDao {

    @Transaction
    @Query("SELECT * FROM booking ORDER BY shortDate, company.name, shortName")
    abstract fun getBookings(): LiveData<List<BookingEntity>>

    @Transaction
    @Query("SELECT * FROM booking WHERE code = :code LIMIT 1")
    abstract fun getBookingByCode(code: String): FullBooking

    @Transaction
    @Query("SELECT * FROM booking WHERE pk = :pk LIMIT 1")
    abstract fun getBooking(pk: Long): BookingEntity

    @Query("SELECT * FROM availability ORDER BY customersAllowed - customersBooked AND customerTypeRatesCount, company.name, rates_rateName, shortName, startAt")
    abstract fun getAvailabilities(): LiveData<List<Availability>>

    @Query("SELECT * FROM availability WHERE pk = :pk LIMIT 1")
    abstract fun getAvailability(pk: Long): Availability

    /**
     * Start and end are epoch milliseconds, and BETWEEN includes both ends. Availabilities with no
     * allowed customers are left out, and the list is a one-time snapshot that is not observed.
     */
    @Query(
        """
            SELECT * FROM availability
            WHERE shortDate BETWEEN (:start) AND (:end)
            AND customersAllowed>0
            ORDER BY customersAllowed - customersBooked AND customerTypeRatesCount, company.name, rates_rateName, shortName, startAt
        """
    )
    abstract fun getAvailabilitiesSnapshotByRange(start: Long, end: Long): List<Availability>

    // Returns the availabilities from the start to the end of the given day; the calendar is modified in place.
    fun getCachedAvailabilitiesByDate(date: Calendar): List<Availability> {
        // Clearing the time fields gives midnight in the calendar's own time zone; for example
        // 14:37:12.345 becomes 00:00:00.000 of the same day.
        date[Calendar.MILLISECOND] = 0
        date[Calendar.SECOND] = 0
        date[Calendar.MINUTE] = 0
        date[Calendar.HOUR_OF_DAY] = 0
        val startAt = date.timeInMillis
        // The end bound is 23:59:59.000 of that day, so the query covers midnight through that
        // instant, both ends included.
        date[Calendar.MILLISECOND] = 0
        date[Calendar.SECOND] = 59
        date[Calendar.MINUTE] = 59
        date[Calendar.HOUR_OF_DAY] = 23
        val endAt = date.timeInMillis
        return getAvailabilitiesSnapshotByRange(startAt, endAt)
    }

    /**
     * Returns true if a row with this pk exists, without loading the booking.
     */
    @Query("SELECT EXISTS(SELECT * FROM booking WHERE pk = :pk)")
    abstract fun bookingExists(pk: Int): Boolean

    @Transaction
    @Query("SELECT * FROM checkInStatus ORDER BY defaultStatus DESC, pk")
    abstract fun getCheckInStatuses(): LiveData<List<CheckInStatus>>

    @Query("SELECT * FROM checkInConflict ORDER BY pk")
    abstract fun getCheckInConflicts(): LiveData<List<FullBooking>>

    /**
     * Gives the first status whose defaultStatus equals the type, CHECKED_IN unless another is
     * passed, or null if none matches.
     */
    @Transaction
    @Query("SELECT * FROM checkInStatus WHERE defaultStatus = :type LIMIT 1")
    abstract fun getDefaultCheckInStatus(
        type: CheckInStatusType = CheckInStatusType.CHECKED_IN
    ): CheckInStatus?

    @Query("SELECT * FROM checkInStatus WHERE pk = :pk LIMIT 1")
    abstract fun getCheckInStatus(pk: Long): CheckInStatus?

    @Query("DELETE FROM checkInConflict WHERE bookingPk = :pk or bookingPk IS NULL")
    abstract fun resolveCheckInConflictsForBooking(pk: Long)

    /**
     * WHERE 1 matches every row, so this empties the table; it also removes conflicts with a null
     * bookingPk, which resolveCheckInConflictsForBooking clears for any booking.
     */
    @Query("DELETE FROM checkInConflict WHERE 1")
    abstract fun resolveAllCheckInConflicts()

    @Query("DELETE FROM checkInStatus WHERE 1")
    abstract fun deleteAllCheckInStatuses()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveBooking(vararg bookings: BookingEntity)

    /**
     * REPLACE applies to the unique name and bookingPk index too, so a new value with an existing
     * field name for that booking takes the old row's place even under a different pk.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveBookingCustomFieldValues(vararg customFieldValues: BookingCustomFieldValueEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCheckInStatus(vararg checkInStatuses: CheckInStatus)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveBookingStatusCrossRef(vararg bookingWithStatusesCrossRef: BookingWithStatusesCrossRef)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveBookingStatusBreakdown(vararg bookingStatusesBreakdown: CheckInStatusBreakdown)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveAvailability(vararg availabilities: Availability)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCustomer(vararg customers: CustomerEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCustomerCustomFieldValues(vararg customFieldValues: CustomerCustomFieldValueEntity)

    /**
     * Each booking is written on an IO thread after this call returns, and nothing wraps its steps
     * in a transaction. The booking row goes in before its custom field values, because their
     * foreign key needs the booking pk to exist already.
     */
    @SuppressLint("CheckResult")
    fun saveBookings(vararg bookings: Booking) {
        val observable = bookings.toObservable()
        observable.subscribeOn(Schedulers.io())
            .subscribeBy { booking ->
                try {
                    saveAvailability(booking.availability)
                    saveBooking(booking.toDatabase())
                    saveBookingCustomFieldValues(*booking.customFieldValuesToDatabase().toTypedArray())
                    saveCustomer(*booking.customersToDatabase().toTypedArray())
                    saveCustomerCustomFieldValues(*booking.customers.flatMap { it.customFieldValuesToDatabase() }.toTypedArray())

                    // Statuses come from every customer and every breakdown entry, with nulls
                    // dropped; the same status can appear several times here.
                    val checkInStatuses = (
                        booking.customers.map { it.checkInStatus } + booking.statusesBreakdown.map { it.status }
                    ).filterNotNull()

                    // Statuses without a name are only references, so they must not overwrite stored ones.
                    for (checkInStatus in checkInStatuses) {
                        if (checkInStatus.name != null) {
                            saveCheckInStatus(checkInStatus)
                        } else {
                            // IGNORE inserts the row only if its key is absent, so a fully stored
                            // status is never overwritten by a reference.
                            saveCheckInStatusIgnoreConflict(checkInStatus)
                        }
                    }

                    // Gives one cross reference per status URI; for example, three customers
                    // sharing one status plus a breakdown for it give one row.
                    val bookingWithStatusesCrossRefs = checkInStatuses
                        .distinctBy { it.uri }
                        .map { BookingWithStatusesCrossRef(booking.pk, it.uri) }
                        .toTypedArray()

                    // A breakdown with no status is keyed by the text "null", since toString on a
                    // null reference returns that string.
                    val checkInStatusBreakdowns = booking.statusesBreakdown.map {
                        CheckInStatusBreakdown(
                            it.status?.uri ?: it.status.toString(),
                            it.customerBreakdown,
                            it.customerBreakdownShort,
                            booking.pk
                        )
                    }.toTypedArray()

                    saveBookingStatusBreakdown(*checkInStatusBreakdowns)
                    saveBookingStatusCrossRef(*bookingWithStatusesCrossRefs)
                } catch (e: Exception) {
                    // The failure stops only this booking, and rows already written for it stay in
                    // place; the remaining bookings are still saved.
                    Log.e("BookingDao", "Could not save booking ${booking.pk}", e)
                }
            }
    }

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    @JvmSuppressWildcards
    abstract fun saveCheckInStatusIgnoreConflict(vararg checkInStatuses: CheckInStatus)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun saveCheckInConflict(vararg checkInConflicts: CheckInConflictEntity)

    @SuppressLint("CheckResult")
    fun saveCheckInConflict(conflict: CheckInConflict) {
        // This is a new scope tied to no lifecycle, so the insert still runs after the caller is
        // gone. A conflict with no booking is stored with a null bookingPk.
        CoroutineScope(Dispatchers.IO).launch {
            saveCheckInConflict(
                CheckInConflictEntity(
                    conflict.id,
                    conflict.timestamp,
                    conflict.title,
                    conflict.reason,
                    conflict.errorCode,
                    conflict.isError,
                    conflict.checkinActionID,
                    conflict.booking?.pk
                )
            )
        }
    }
}
