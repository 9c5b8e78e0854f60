/*
 * Downloads the bookings for the cached availabilities of the selected check-in date, turns the
 * REST answers into FHResponse values, saves them in the database and publishes progress through a
 * BehaviorSubject of BookingDownloadStatus. The isBookingCacheValid and shouldDownloadBookings
 * flags in CheckInSettingsManager are shared state: a saved download marks the cache valid and
 * stops further downloads, while any failure asks for another download. Before each save,
 * updateCheckInAction compares the incoming booking with the stored one and flags the last
 * check-in action. A Pusher-based sonar connection delivers events in 5-second buffers; a
 * disconnect asks for a new download, and each changed stored booking is fetched again with
 * updateBooking. Logging out invalidates the cache.
 */
package com.cynoza.data.checkin

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import com.cynoza.analytics.Analytics.Event
import com.cynoza.data.AppDatabase
import com.cynoza.data.ErrorBody
import com.cynoza.data.FHResponse
import com.cynoza.data.HTTP_BAD_REQUEST
import com.cynoza.data.checkin.CheckInRepository.BookingDownloadStatus
import com.cynoza.data.checkin.db.FullBooking
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.user.UserRepository
import com.cynoza.network.ApiService
import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.sonar.PusherSonar
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.pusher.client.connection.ConnectionState
import io.reactivex.rxkotlin.subscribeBy
import java.net.Proxy
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.cynoza.sonar.Sonar
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Response
import unnamed.AnalyticsTracker
import unnamed.ChannelAuthorizerAdapter
import unnamed.ConnectionEvent
import unnamed.SonarConnectionListener
import unnamed.SonarEvent
import unnamed.SonarEventBatch
import unnamed.SonarSubject
import unnamed.applySchedulers

/**
 * databaseProvider is called again on every database access through getAppDatabase, so this class
 * holds no database reference of its own.
 */
class BookingDownloadManagerImpl(
    private val apiService: ApiService,
    private val userRepository: UserRepository,
    private val analytics: AnalyticsTracker,
    private val sonar: Sonar,
    private val checkInSettingsManager: CheckInSettingsManager,
    private val databaseProvider: () -> AppDatabase
) : BookingDownloadManager {
    @Synchronized
    private fun fetchBookings(settings: CheckInSettings) {
        val (availabilityPks, totalBookingCount) = getAvailabilitiesMetadataForDate(settings.selectedDate)
        if (availabilityPks != settings.availsPksCached || bookingDownloadStatusSubject.value != BookingDownloadStatus.IN_PROGRESS) {
            // Disposing the earlier request stops its late result from overwriting the status or
            // the database after this newer request.
            bookingsDownloadDisposable?.dispose()
            bookingDownloadStatusSubject.onNext(BookingDownloadStatus.IN_PROGRESS)
            reportBookingsSyncAttempt(totalBookingCount)
            // The analytics side effects run before subscribeBy, so both a mapped response and a
            // thrown error are reported before the status changes.
            this.bookingsDownloadDisposable = apiService.getBookingsByAvailabilities(
                getShortname(),
                availabilityPks
            )
                .subscribeOn(Schedulers.io()) // the answer is stored in the database, so off the main thread
                .map { mapBookingsResponse(it) }
                .doOnSuccess { reportBookingsSyncResult(it, totalBookingCount) }
                .doOnError { throwable -> reportBookingsSyncResult(throwable, totalBookingCount) }
                .subscribeBy (
                    onSuccess = { response ->
                        if (response is FHResponse.Success) {
                            // When data is null, nothing is saved and only the status is updated
                            // here.
                            response.data?.apply {
                                // Update saved booking statuses to reflect updates from booking endpoint
                                this.forEach { b -> updateCheckInAction(b) }

                                // This save comes after updateCheckInAction, which needs the
                                // database to still hold the earlier booking state that isUpdated
                                // compares against.
                                getAppDatabase().bookingDao().saveBookings(*this.toTypedArray())
                                bookingDownloadStatusSubject.onNext(BookingDownloadStatus.SUCCESS)

                                // Mark the booking cache as valid and stop further downloads
                                checkInSettingsManager.updateSettings(isBookingCacheValid = true, shouldDownloadBookings = false)
                            } ?: bookingDownloadStatusSubject.onNext(
                                if (checkInSettingsManager.checkInSettingsFlow.value.isBookingCacheValid) BookingDownloadStatus.SUCCESS
                                else BookingDownloadStatus.ERROR
                            )

                        } else {
                            // If booking data is already cached, we assume we can use the cached data
                            if (checkInSettingsManager.checkInSettingsFlow.value.isBookingCacheValid) {
                                // An FHResponse.Error still counts as SUCCESS when an earlier
                                // download left a valid cache.
                                bookingDownloadStatusSubject.onNext(BookingDownloadStatus.SUCCESS)
                            } else {
                                bookingDownloadStatusSubject.onNext(BookingDownloadStatus.ERROR)
                            }

                            // Setting the flag again makes the next updateBookings call retry the
                            // download.
                            checkInSettingsManager.updateSettings(shouldDownloadBookings = true)
                        }
                    },
                    onError = {
                        // If booking data is already cached, we assume we can use the cached data
                        if (checkInSettingsManager.checkInSettingsFlow.value.isBookingCacheValid) {
                            // Reached for network failures and for exceptions thrown while
                            // mapping, such as getShortname finding no company.
                            bookingDownloadStatusSubject.onNext(BookingDownloadStatus.SUCCESS)
                        } else {
                            bookingDownloadStatusSubject.onNext(BookingDownloadStatus.ERROR)
                        }

                        checkInSettingsManager.updateSettings(shouldDownloadBookings = true)
                    }
                )
        }
    }

    private fun getAppDatabase() = databaseProvider()

    /**
     * Sums bookingCount over the stored availabilities for the date. For example, pk 3 with 5
     * bookings and pk 7 with 2 give ("3,7", 7), and no availabilities give an empty string and 0.
     */
    private fun getAvailabilitiesMetadataForDate(date: Calendar): Pair<String, Int> {
        var totalCount = 0
        val pks = arrayListOf<Long>()
        getAppDatabase().bookingDao().getCachedAvailabilitiesByDate(date).forEach {
            pks.add(it.pk)
            totalCount += it.bookingCount
        }
        return pks.joinToString(",") to totalCount
    }


    /**
     * A BehaviorSubject gives each new subscriber the latest status at once, starting with
     * NOT_STARTED.
     */
    private val bookingDownloadStatusSubject by lazy {
        BehaviorSubject.createDefault(BookingDownloadStatus.NOT_STARTED)
    }

    /**
     * Holds the running bulk download so that fetchBookings can cancel it before starting another.
     */
    private var bookingsDownloadDisposable: Disposable? = null

    /**
     * Holds the buffered sonar event subscription, set by subscribeToSonar and cleared by
     * unsubscribeToSonar.
     */
    private var sonarDisposable: Disposable? = null

    private var authorisationStatusDisposable: Disposable? = null

    /**
     * The login status subscription lasts as long as this instance, and each OUT value clears the
     * booking cache.
     */
    init {
        authorisationStatusDisposable = userRepository.loginStatusObservable
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                if (it == UserRepository.Logged.OUT) {
                    invalidateBookingCache()
                }
            }
    }

    /**
     * A booking that was already cancelled never counts as updated, and a newly cancelled one
     * always does. Otherwise each stored customer's check-in status URI is compared with that of
     * the customer with the same pk. A customer missing from the update gives a null URI, which
     * counts as a change unless the stored URI is also null. Customers that appear only in the
     * update are not checked.
     */
    private fun isUpdated(original: FullBooking, updated: Booking): Boolean {
        if (original.booking.isCanceled) {
            return false
        }
        if (updated.isCanceled) {
            return true
        }
        original.customersWithStatus.forEach { customer ->
            val updatedCustomer = updated.customers.find { it.pk == customer.pk }

            if (updatedCustomer?.checkInStatus?.uri != customer.checkInStatus?.uri) {
                return true
            }
        }
        return false
    }

    /**
     * Only the last stored check-in action is changed, and nothing happens when there are none.
     * isUpdated is kept once true, and the analytics event fires only when it first goes from
     * false to true. Rebooked takes priority over cancelled when choosing the error code.
     */
    private fun updateCheckInAction(booking: Booking) {
        getAppDatabase().checkInDao().getCheckInActions(booking.pk)?.apply {
            actions?.lastOrNull()?.let { entity ->
                val isUpdated = isUpdated(this, booking)
                if (!entity.isUpdated && isUpdated) {
                    analytics.logEvent(Event.SONAR_BOOKING_UI_UPDATED, null)
                }
                val updatedCheckIn = entity.copy(
                    errorCode = when {
                        booking.rebookedPk != null -> CheckInErrorCode.CHECKIN_ERROR_BOOKING_REBOOKED
                        booking.isCanceled -> CheckInErrorCode.CHECKIN_ERROR_BOOKING_CANCELLED
                        else -> entity.errorCode
                    },
                    isUpdated = entity.isUpdated || isUpdated
                )

                getAppDatabase().checkInDao().saveCheckIn(updatedCheckIn)
            }
        }
    }

    private fun reportBookingsSyncAttempt(bookingCount: Int) {
        val analyticsBundle = Bundle().apply {
            putInt("count", bookingCount)
        }
        analytics.logEvent(Event.QR_OFFLINE_CACHE_ATTEMPT, analyticsBundle)
    }

    /**
     * On success the count is the number of bookings returned, or 0 for null data. On failure it
     * is the expected count from the availabilities. A response that is neither Success nor Error
     * logs nothing.
     */
    private fun reportBookingsSyncResult(response: FHResponse<List<Booking>>, bookingCount: Int) {
        val analyticsBundle = Bundle()

        if (response is FHResponse.Success) {
            analyticsBundle.putInt("count", response.data?.size ?: 0)
            analytics.logEvent(Event.QR_OFFLINE_CACHE_SUCCESS, analyticsBundle)

        } else if (response is FHResponse.Error) {
            analyticsBundle.putInt("count", bookingCount)
            analyticsBundle.putString("reason", response.message)
            analytics.logEvent(Event.QR_OFFLINE_CACHE_FAILURE, analyticsBundle)
        }
    }

    /**
     * Used for exceptions in the request chain, with the exception message as the reason.
     */
    private fun reportBookingsSyncResult(throwable: Throwable, bookingCount: Int) {
        val analyticsBundle = Bundle().apply {
            putInt("count", bookingCount)
            putString("reason", throwable.message)
        }
        analytics.logEvent(Event.QR_OFFLINE_CACHE_FAILURE, analyticsBundle)
    }

    /* BookingDownloadManager */

    override fun getBookingDownloadStatus(): Observable<BookingDownloadStatus> = bookingDownloadStatusSubject

    /**
     * Throws when there is no current company. fetchBookings, subscribeToSonar and updateBooking
     * all call this before doing any other work.
     */
    fun getShortname(): String {
        return userRepository.currentCompany?.shortname ?: throw RuntimeException("Company not found on availability list")
    }

    /**
     * Resetting the status to NOT_STARTED lets the next fetchBookings pass its in-progress check
     * even when the availability list has not changed.
     */
    override fun invalidateBookingCache() {
        // Mark the booking cache as invalid so that bookings get downloaded again
        checkInSettingsManager.updateSettings(isBookingCacheValid = false, shouldDownloadBookings = true)
        bookingDownloadStatusSubject.onNext(BookingDownloadStatus.NOT_STARTED)
    }

    override fun subscribeToSonar() {
        val shortname = getShortname()
        // The cast throws ClassCastException if the injected Sonar is not a PusherSonar.
        val sonarClient = sonar as PusherSonar
        Log.d("pusher", "activate")
        val config = sonarClient.config
        val options = PusherOptions()
        options.setHost(config.host).setWsPort(config.port).setWssPort(config.port).setUseTLS(config.useTLS)
        options.setProxy(Proxy.NO_PROXY)
        // The client gives up after 6 reconnection attempts, with at most 30 seconds between them.
        options.setMaxReconnectionAttempts(6)
        options.setMaxReconnectGapInSeconds(30)
        options.setChannelAuthorizer(ChannelAuthorizerAdapter(sonarClient, shortname))
        val sonarKey = config.sonarKey
        // The key is checked only after the options are built, but before any Pusher client is
        // created or connected.
        if (sonarKey.isNullOrEmpty()) {
            throw IllegalArgumentException("API Key cannot be null or empty")
        }
        sonarClient.pusher = Pusher(sonarKey, options)
        val connectionListener = SonarSubject(sonarClient, sonarClient.eventSubject)
        val activePusher = sonarClient.pusher!!
        val channelSubscriber = SonarConnectionListener(sonarClient, shortname, connectionListener)
        // Listening to ConnectionState.ALL passes every state change to the listener, which
        // subscribes to channels for this company.
        activePusher.connect(channelSubscriber, ConnectionState.ALL)

        // Events are collected into 5-second lists. Any disconnect in a list asks for a full
        // download. Booking events from all batches are merged, reduced to one per bookingPk and
        // kept only when that booking is stored. For example, pks 4, 4 and 9, with only 4 stored,
        // lead to a single updateBooking(4).
        sonarDisposable = sonarClient.eventSubject
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .buffer(5, TimeUnit.SECONDS, Schedulers.computation())
            .subscribeBy(onNext = {
                val connectionEvent = it.filterIsInstance<ConnectionEvent>().firstOrNull { event ->
                    !event.connected
                }
                if (connectionEvent != null) {
                    checkInSettingsManager.updateSettings(shouldDownloadBookings = true)
                }

                it.filterIsInstance<SonarEventBatch>()
                    .map { event -> event.items }
                    .fold(arrayListOf<SonarEvent>()) { prev: ArrayList<SonarEvent>, events: List<SonarEvent> ->
                        prev.addAll(events)
                        prev
                    }
                    .distinctBy { event -> event.bookingPk }
                    .filter { event ->
                        event.bookingPk?.let { bookingPk ->
                            getAppDatabase().bookingDao().bookingExists(bookingPk.toInt())
                        } ?: false
                    }
                    .forEach { event ->
                        analytics.logEvent(Event.SONAR_BOOKING_UPDATED, null)
                        // The filter above keeps only events with a bookingPk, so the 0 fallback
                        // is not reached.
                        updateBooking(event.bookingPk?.toInt() ?: 0)
                    }
            })
    }

    /**
     * The connection is closed only while it is connected, but the event subscription is always
     * dropped, so later events are not processed.
     */
    override fun unsubscribeToSonar() {
        val sonarClient = sonar as PusherSonar
        Log.d("pusher", "deactivate")
        val pusher = sonarClient.pusher
        // The connection is closed only while connected, but the event subscription below is
        // always dropped.
        if (pusher != null && pusher.connection.state == ConnectionState.CONNECTED) {
            pusher.disconnect()
        }
        sonarDisposable?.dispose()
        sonarDisposable = null
    }

    /**
     * The request is not kept or cancelled, and errors are swallowed, including a missing booking
     * from mapBookingResult. As in fetchBookings, the check-in action is updated before the
     * booking is saved.
     */
    @SuppressLint("CheckResult")
    override fun updateBooking(bookingPk: Int) {
        apiService.getBooking(getShortname(), bookingPk)
            .subscribeOn(Schedulers.io()) // the answer is stored in the database, so off the main thread
            .map {
                mapBookingResult(it)
            }.subscribeBy(
                onSuccess = {
                    updateCheckInAction(it)

                    getAppDatabase().bookingDao().saveBookings(it)
                }, onError = {}
            )
    }

    /**
     * Reads a snapshot of the settings, so flag changes made after this call do not affect this
     * attempt.
     */
    override fun updateBookings() {
        val settings = checkInSettingsManager.checkInSettingsFlow.value
        // Only fetch bookings for a specific date and when a download is pending
        if (!settings.isAnyDate && settings.shouldDownloadBookings) {
            CoroutineScope(Dispatchers.IO).launch {
                fetchBookings(settings)
            }
        }
    }

    /** Map all known response types to booking data */
    private fun mapBookingsResponse(response: Response<JsonObject>): FHResponse<List<Booking>> {
        return if (response.isSuccessful) {
            val bookings = when (response.isSuccessful) {
                // A missing body or booking list gives Success(null), which fetchBookings treats
                // as having no data to save.
                true -> response.body()?.asBookingListResponseWithResolvedCaches()?.bookings?.map {
                    Booking.fromResponse(
                        it
                    )
                }
                else -> return mapErrorResponse(response)
            }
            FHResponse.Success(bookings)
        } else if (response.code() == HTTP_BAD_REQUEST) { // non-successful request that still returns bookings, so re-map to a success
            // An error body that cannot be parsed gives null, and that leads to Success(null).
            val errorJson = response.errorBody()?.let {
                try {
                    GsonBuilder().create().fromJson(it.charStream(), JsonObject::class.java)
                } catch (e: Exception) {
                    null
                }
            }
            val bookings =
                errorJson?.asBookingListResponseWithResolvedCaches()?.bookings?.map {
                    Booking.fromResponse(
                        it
                    )
                }
            FHResponse.Success(bookings)
        } else {
            if (response.isSuccessful) {
                FHResponse.Success(null)
            } else {
                mapErrorResponse(response)
            }
        }
    }

    /** Build an error response from the error body of a failed request */
    private fun mapErrorResponse(response: Response<JsonObject>): FHResponse<List<Booking>> {
        val errorJson: String? = response.errorBody()?.string()
        val errorCode = response.code()

        var errorBody: List<*>? = null
        try {
            errorJson?.apply {
                val gson = GsonBuilder().create()
                errorBody = gson.fromJson(this, List::class.java)
            }
        } catch (e: Exception) {
        }

        var errorMessage: String? = null
        try {
            errorJson?.apply {
                val gson = GsonBuilder().create()
                val errorMessageBody = gson.fromJson(this, ErrorBody::class.java)
                val error = errorMessageBody.error
                val errors = errorMessageBody.errors
                // For example, errors {"all":["A"],"x":["B"]} give "A", while
                // {"x":["B"],"y":["C"]} give "• B\n• C". An empty map gives no field errors.
                val generalErrors: Array<String>? = errors?.get("all")
                val allErrorsList: Array<String>? =
                    errors?.values?.fold(emptyArray<String>()) { acc, next -> acc + next }
                // Prefer the general errors and fall back to all field errors
                val messages = if (generalErrors.isNullOrEmpty()) allErrorsList else generalErrors

                // A non-empty error string takes priority over the collected messages, and with
                // neither the message is null.
                errorMessage = when {
                    !error.isNullOrEmpty() -> error
                    !messages.isNullOrEmpty() -> if (messages.size > 1) {
                        messages.joinToString("\n") { message -> "• $message" }
                    } else {
                        messages.first()
                    }
                    else -> null
                }
            }
        } catch (e: Exception) {
        }

        return FHResponse.Error(
            errorCode,
            errorBody,
            errorMessage
        )
    }

    /**
     * Throws IllegalArgumentException when the body or its booking is missing. updateBooking
     * receives this in its empty onError.
     */
    private fun mapBookingResult(response: Response<JsonObject>): Booking {
        val result = response.body()?.asCheckInResponseWithResolvedCaches()
        result?.booking?.let {
            return Booking.fromResponse(
                it
            )
        }
        throw IllegalArgumentException("No booking returned")
    }
}
