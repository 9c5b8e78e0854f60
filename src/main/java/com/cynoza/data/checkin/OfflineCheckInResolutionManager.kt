/*
 * Resolves a check-in scan against the locally cached bookings so that a scan can be answered
 * without the server. resolveCheckIn loads the booking for the scanned code and picks the status
 * to apply. It decodes the request flags, then walks an ordered chain of checks that ends in an
 * error, a dry-scan report or a write of new customer statuses through saveCustomers. Any
 * resulting CheckInAction is marked unsynced and stored through the check-in DAO.
 * checkinStatusType and BookingCheckinStatusType reduce a booking's customer statuses to one
 * summary, which the whole-booking duplicate check uses.
 */
package com.cynoza.data.checkin

import com.cynoza.data.AppDatabase
import com.cynoza.data.R
import com.cynoza.data.checkin.db.BookingWithStatusesCrossRef
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.CheckInAction
import com.cynoza.data.checkin.model.Customer
import com.cynoza.data.user.LocalisationContextProvider
import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.CheckInRequest
import com.cynoza.network.model.CheckInStatusType
import com.google.gson.Gson
import java.util.Calendar
import unnamed.toParamString

/**
 * Implements CheckInResolutionManager against the local database only. Its state is the lazily
 * built Gson and the database provider.
 */
class OfflineCheckInResolutionManager(
    private val localeManager: LocalisationContextProvider,
    private val databaseProvider: () -> AppDatabase
) : CheckInResolutionManager {
    /**
     * Used only to serialise the incoming request into each action's requestJson, and built on
     * first use.
     */
    private val gson by lazy { Gson() }
    /**
     * Goes through databaseProvider on every access, so each DAO call asks the provider again
     * instead of keeping one instance.
     */
    private val appDatabase: AppDatabase
        get() = databaseProvider()

    override fun resolveCheckIn(
        request: CheckInRequest,
        config: CheckInResolutionConfig,
    ): CheckInAction? {
       // One timestamp is taken before any lookup and reused by every branch, so the action
       // records when the scan was handled rather than when it was saved.
       val calendarInstance = Calendar.getInstance()
       val actualDateMiliseconds = calendarInstance.timeInMillis
       // A null booking here selects the first branch below, which reports the booking as not
       // found.
       val booking = appDatabase.bookingDao().getBookingByCode(request.code)
           .let(Booking.Companion::fromDatabase)

        // The scanned code is compared with each customer's checkInCode and the first match wins.
        // A code that matches no customer leaves this null, which later branches treat as a
        // missing customer even for whole-booking scans.
        val customer = booking?.customers?.firstOrNull { it.matches(request.code) }

        // When the config assigns the default, the DAO's default CHECKED_IN status is used and
        // request.status is ignored. Otherwise request.status is converted with toLong and looked
        // up by id. A null status yields null, which later writes as clearing the customer's
        // status and is titled as a check-out.
        val providedCheckInStatus = when {
            config.isDefaultCheckinStatusBeingAssigned -> appDatabase.bookingDao().getDefaultCheckInStatus(CheckInStatusType.CHECKED_IN)
            else -> request.status?.let { appDatabase.bookingDao().getCheckInStatus(it.toLong()) }
        }

        // The flags travel as toParamString text; anything but the "true" form counts as false, so a
        // malformed request acts like a plain single-customer scan.
        val dryScanValue = request.dryScan == true.toParamString()
        val useDefaultCheckInStatusValue = request.useDefaultCheckInStatus == true.toParamString()
        val wholeBookingValue = request.wholeBooking == true.toParamString()
        val skipFilterValue = request.skipFilter == true.toParamString()

        // Fetched once, so every title in this call comes from the same localisation context.
        val localisationContext = localeManager.localisationContext()

        // The when takes the first matching branch, so order sets priority. Booking-level errors
        // (missing, rebooked, cancelled, payment due, no waiver) come first. Then come the
        // missing-customer, missing-status and selection checks, then the duplicate checks, then
        // the dry scan, and last the writes. Only the online missing-customer branch yields null;
        // every other branch builds an action.
        val action:CheckInAction? = when {
            //Booking is not found in cache
            booking == null -> {
                // This branch and the two offline not-found variants below are the only ones that
                // set needsImmediateUpdate and attach no booking. takeUnless drops the code from
                // whole-booking actions.
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_no_booking_title),
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_BOOKING_NOT_FOUND, warningCode = null,
                    needsImmediateUpdate = true,
                    requestJson = gson.toJson(request),
                )
            }
            //Booking cached in database and rebooked
            booking.isRebooked() -> {
                // Checked before isCanceled, so a booking that is both rebooked and cancelled is
                // reported as rebooked.
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_rebooked_title),
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_BOOKING_REBOOKED, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                )
            }
            //Booking cached in database and cancelled
            booking.isCanceled -> {
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_cancelled_title),
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_BOOKING_CANCELLED, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                )
            }
            //Booking has an amount due
            booking.amountDue != 0f -> {
                // The comparison with 0f is exact, so any non-zero amount blocks the check-in. For
                // example, 0.01f or -5f both give PAYMENT_DUE.
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_payment_due_title),
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_PAYMENT_DUE, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                )
            }
            //Waiver unsigned on booking
            booking.waiverCount == 0 -> {
                // Only a count of exactly zero blocks. Any positive waiverCount passes, however
                // many customers the booking has.
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_waiver_unsigned_title),
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_WAIVER_UNASSIGNED, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                )
            }
            //Scanned customer is not found inside cached booking
            customer == null && config.isOnline -> {
                // Online with no matching customer, the result is null and nothing is stored, so
                // the scan stays unresolved locally.
                null
            }
            customer == null && !config.isOnline -> {
                // The offline counterpart reports the same not-found error as a missing booking,
                // with needsImmediateUpdate set and the cached booking left out.
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_no_booking_title),
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_BOOKING_NOT_FOUND, warningCode = null,
                    needsImmediateUpdate = true,
                    requestJson = gson.toJson(request),
                )
            }
            //No check-in status available while offline
            !config.isOnline && request.status == null && useDefaultCheckInStatusValue && providedCheckInStatus == null -> {
                // Applies only offline and only when the request's own default-status flag is set.
                // For example, if the config does not assign the default and request.status is
                // null, providedCheckInStatus is null and this branch fires.
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_checkin_statuses_not_defined_title),
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_CHECKIN_STATUSES_NOT_DEFINED, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                )
            }
            //Booking cached is not part of the selected availabilities
            !skipFilterValue && !request.availabilities.contains(booking.availability.pk) -> {
                // Skipped when skipFilter is set. Otherwise the booking's availability pk must be
                // one of request.availabilities. Online that gives NOT_PART_OF_SELECTION; offline
                // it is reported as not found with an immediate update.
                if(config.isOnline){
                    CheckInAction(
                        timestamp = actualDateMiliseconds,
                        title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_not_in_selection_title),
                        qrCode = request.code.takeUnless { wholeBookingValue },
                        dryScan = dryScanValue,
                        scanningChoice = request.scanningChoice,
                        errorCode = CheckInErrorCode.CHECKIN_ERROR_NOT_PART_OF_SELECTION, warningCode = null,
                        needsImmediateUpdate = false,
                        requestJson = gson.toJson(request),
                        booking = booking,
                    )
                } else {
                    CheckInAction(
                        timestamp = actualDateMiliseconds,
                        title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_no_booking_title),
                        qrCode = request.code.takeUnless { wholeBookingValue },
                        dryScan = dryScanValue,
                        scanningChoice = request.scanningChoice,
                        errorCode = CheckInErrorCode.CHECKIN_ERROR_BOOKING_NOT_FOUND, warningCode = null,
                        needsImmediateUpdate = true,
                        requestJson = gson.toJson(request),
                    )
                }
            }
            // Any existing status on the customer blocks a new one, even when the two differ. For
            // example, a customer marked NO_SHOW and scanned with a CHECKED_IN status gets
            // ALREADY_CHECKED_IN. A null status, meaning a check-out, skips this branch and is
            // written.
            !wholeBookingValue && customer != null && providedCheckInStatus != null && customer.checkInStatus != null -> {
                //Customer contains customer statuses already
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_already_checkedin_customer_title_template, customer.name),
                    qrCode = request.code,
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_ALREADY_CHECKED_IN, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                    multiscanTitle = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_multiscanning_offline_mode)
                )
            }
            // Requires request.status, so a default-status config with no status in the request
            // bypasses this check. Without skipFilter, any booking whose summary is not Empty is
            // blocked. With skipFilter, only a summary that matches the target type is blocked.
            // For example, if every customer is CHECKED_IN, a NO_SHOW target passes with
            // skipFilter but is blocked without it.
            wholeBookingValue && ((!skipFilterValue && booking.checkinStatusType() != BookingCheckinStatusType.Empty && request.status != null) ||
                    (skipFilterValue && request.status != null && booking.checkinStatusType().matchType(providedCheckInStatus?.type))) -> {
                //WholeBooking contains customer statuses already
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_already_checkedin_booking_title_template),
                    qrCode = null,
                    dryScan = dryScanValue,
                    scanningChoice = request.scanningChoice,
                    errorCode = CheckInErrorCode.CHECKIN_ERROR_ALREADY_CHECKED_IN, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                    multiscanTitle = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_multiscanning_offline_mode)
                )
            }
            // Reached only after every check has passed. It reports what the scan would do and
            // writes no customers.
            dryScanValue -> {
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = if (wholeBookingValue) {
                        localisationContext.getString(R.string.qr_scanning_checkin_local_cache_scanned_booking_title)
                    } else {
                        localisationContext.getString(R.string.qr_scanning_checkin_local_cache_scanned_customer_title_template, customer?.name)
                    },
                    qrCode = request.code.takeUnless { wholeBookingValue },
                    dryScan = true,
                    scanningChoice = request.scanningChoice,
                    errorCode = null, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking,
                    multiscanTitle = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_multiscanning_offline_mode)
                )
            }
            // Every customer in the booking gets the same status, replacing whatever each one had;
            // a null status clears them all.
            wholeBookingValue -> {
                val customers = booking.customers.map {
                    it.copy(checkInStatus = providedCheckInStatus)
                }
                saveCustomers(customers, booking.pk)
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = when (providedCheckInStatus) {
                        // The title follows the status. Null gives the checked-out title. A
                        // default-assigned CHECKED_IN gives the plain checked-in title. Any other
                        // status, including a CHECKED_IN passed explicitly in the request, uses
                        // the custom template with the status name.
                        null -> {
                            localisationContext.getString(R.string.qr_scanning_checkin_local_cache_checkedout_booking_title)
                        }
                        else -> if (
                            config.isDefaultCheckinStatusBeingAssigned &&
                            providedCheckInStatus.type == CheckInStatusType.CHECKED_IN) {
                                localisationContext.getString(R.string.qr_scanning_checkin_local_cache_checkedin_booking_title)
                        } else {
                            localisationContext.getString(R.string.qr_scanning_checkin_local_cache_custom_booking_title_template, providedCheckInStatus.name)
                        }
                    },
                    qrCode = null,
                    dryScan = false,
                    scanningChoice = null,
                    errorCode = null, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking.copy(customers = customers),
                    multiscanTitle = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_multiscanning_offline_mode)
                )
            }
            else -> {
                // Only customers whose code matches change. If several customers share the scanned
                // code, all of them get the new status.
                val customers = booking.customers.map { if (it.matches(request.code)) it.copy(checkInStatus = providedCheckInStatus) else it }
                saveCustomers(customers, booking.pk)
                CheckInAction(
                    timestamp = actualDateMiliseconds,
                    title = when (providedCheckInStatus) {
                        null -> {
                            localisationContext.getString(R.string.qr_scanning_checkin_local_cache_checkedout_customer_title_template, customer?.name)
                        }
                        else -> if (
                            config.isDefaultCheckinStatusBeingAssigned &&
                            providedCheckInStatus.type == CheckInStatusType.CHECKED_IN) {
                                localisationContext.getString(R.string.qr_scanning_checkin_local_cache_checkedin_customer_title_template, customer?.name)
                        } else {
                            localisationContext.getString(R.string.qr_scanning_checkin_local_cache_custom_customer_title_template, customer?.name, providedCheckInStatus.name)
                        }
                    },
                    qrCode = request.code,
                    dryScan = false,
                    scanningChoice = null,
                    errorCode = null, warningCode = null,
                    needsImmediateUpdate = false,
                    requestJson = gson.toJson(request),
                    booking = booking.copy(customers = customers),
                    multiscanTitle = localisationContext.getString(R.string.qr_scanning_checkin_local_cache_multiscanning_offline_mode)
                )
            }
        }?.copy(synced = false)

        // Every non-null result is stored unsynced, including error and dry-scan actions, so
        // BookingSyncService sends each one to the server when the network returns.
        action?.let { appDatabase.checkInDao().saveCheckIn(it) }

        return action
    }

    /**
     * Groups customers by status type, counting a missing status as CHECKED_OUT. A single distinct
     * type maps CHECKED_IN to CheckedIn, NO_SHOW to NoShow and anything else to Empty. With
     * several types, any CHECKED_IN gives PartiallyCheckedIn, otherwise Mixed. For example,
     * [CHECKED_IN, none] gives PartiallyCheckedIn and [NO_SHOW, none] gives Mixed.
     */
    private fun Booking.checkinStatusType(): BookingCheckinStatusType {
        if (customers.isEmpty()) return BookingCheckinStatusType.Empty
        val customerCheckInStatuses = customers.groupingBy { it.checkInStatus?.type ?: CheckInStatusType.CHECKED_OUT }.eachCount()
        return when (customerCheckInStatuses.keys.size) {
            0 -> BookingCheckinStatusType.Empty
            1 -> when (customerCheckInStatuses.keys.first()) {
                CheckInStatusType.CHECKED_IN -> BookingCheckinStatusType.CheckedIn
                CheckInStatusType.NO_SHOW -> BookingCheckinStatusType.NoShow
                else -> BookingCheckinStatusType.Empty
            }
            else -> when {
                customerCheckInStatuses[CheckInStatusType.CHECKED_IN] != null -> BookingCheckinStatusType.PartiallyCheckedIn
                else -> BookingCheckinStatusType.Mixed
            }
        }
    }

    /**
     * Converts each customer to an entity tied to bookingId, then builds a status cross-reference
     * only for entities that have a checkInStatusUri. Customers without a status get none.
     * Customers are written before their cross-references.
     */
    private fun saveCustomers(customers: List<Customer>, bookingId: Long) {
        val customerEntities = customers.map { it.toDatabase(bookingId) }.toTypedArray()
        val crossRefs = customerEntities.mapNotNull { entity ->
            entity.checkInStatusUri?.let { BookingWithStatusesCrossRef(bookingId, it) }
        }.toTypedArray()
        val bookingDao = appDatabase.bookingDao()
        bookingDao.saveCustomer(*customerEntities)
        bookingDao.saveBookingStatusCrossRef(*crossRefs)
    }

    // Compares codes ignoring an http:// or https:// prefix
    private fun Customer.matches(code: String): Boolean {
        return code.replace("http://", "").replace("https://", "") == (checkInCode.replace("http://", "").replace("https://", ""))
    }

    /**
     * Summarises a whole booking's statuses. matchType tells whether that summary already equals a
     * target type: Empty matches null or CHECKED_OUT, and Mixed and PartiallyCheckedIn never
     * match. Such bookings therefore pass the skipFilter duplicate check for any target status.
     */
    enum class BookingCheckinStatusType {
        Empty, Mixed, PartiallyCheckedIn, CheckedIn, NoShow;

        fun matchType(type: CheckInStatusType?): Boolean {
            return when(this) {
                Empty -> (type == null || type == CheckInStatusType.CHECKED_OUT)
                Mixed -> false
                PartiallyCheckedIn -> false
                CheckedIn -> type == CheckInStatusType.CHECKED_IN
                NoShow -> type == CheckInStatusType.NO_SHOW
            }
        }
    }
}
