/*
 * Replays check-in actions stored offline to the server, one request per pending action, on the IO
 * dispatcher. sync() first checks login and uses an atomic flag so only one run goes at a time. It
 * then collects each booking's pending error code and posts every stored request. For 2xx and 400
 * answers it saves the returned booking, marks the action synced with the server's codes and
 * records a conflict when the server's code is new. Status goes out through a BehaviorSubject:
 * IN_PROGRESS while a non-empty batch runs and NOT_STARTED otherwise, with analytics events at
 * start and finish.
 */
package com.cynoza.data.checkin

import android.os.Bundle
import com.cynoza.analytics.Analytics
import com.cynoza.data.AppDatabase
import com.cynoza.data.ErrorBody
import com.cynoza.data.FHResponse
import com.cynoza.data.HTTP_BAD_REQUEST
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.CheckInConflict
import com.cynoza.data.user.UserRepository
import com.cynoza.network.ApiService
import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.CheckInRequest
import com.cynoza.network.model.CheckInResponseBody
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import unnamed.toParamString

// Service that syncs pending check-in actions with the server
class BookingSyncService(
    private val analytics: AnalyticsTracker,
    private val apiService: ApiService,
    private val userRepository: UserRepository,
    private val databaseProvider: () -> AppDatabase,
): CoroutineScope by CoroutineScope(Dispatchers.IO), BookingSyncStateSource {
    /**
     * Resolved through the provider on every access, so each DAO call uses whatever database the
     * provider returns at that moment.
     */
    private val appDatabase: AppDatabase
        get() = databaseProvider()
    /**
     * Starts at NOT_STARTED and, as a BehaviorSubject, hands its latest status to each new
     * subscriber; it is exposed read-only below as an Observable.
     */
    private val bookingSyncStatusSubject by lazy { BehaviorSubject.createDefault(BookingSyncStateSource.BookingSyncStatus.NOT_STARTED) }
    override val bookingSyncStatus: Observable<BookingSyncStateSource.BookingSyncStatus>
        get() = bookingSyncStatusSubject

    private val gson by lazy {
        Gson()
    }

    /**
     * Set by the compare-and-set in sync and cleared by invokeOnCompletion when the launched
     * coroutine ends, whether normally, by exception or by cancellation.
     */
    private val syncRunning = AtomicBoolean(false)

    /**
     * Read again for every action, so a company change during a run affects the remaining
     * requests.
     */
    private val shortname: String?
        get() = userRepository.currentCompany?.shortname

    /**
     * Returns at once; the work runs in a coroutine on this class's own IO scope.
     */
    fun sync() {
        if (!userRepository.isUserLoggedIn(true)) {
            // A logged-out user gets NOT_STARTED pushed and no database or network work is done.
            bookingSyncStatusSubject.onNext(BookingSyncStateSource.BookingSyncStatus.NOT_STARTED)
            return
        }
        // A run already in progress is left to finish instead of starting a second loop.
        if (!syncRunning.compareAndSet(false, true)) {
            return
        }
        launch {
            var errorCount = 0
            var conflicts = 0
            val pendingActions = appDatabase.checkInDao().getPendingCheckInActions()
            val count = pendingActions.size
            // An empty batch sends no IN_PROGRESS and logs no start or finish event; only the
            // final NOT_STARTED is emitted.
            if (count > 0) {
                analytics.logEvent(Analytics.Event.QR_OFFLINE_SYNC_STARTED, Bundle().apply { putInt("count", count) })
                bookingSyncStatusSubject.onNext(BookingSyncStateSource.BookingSyncStatus.IN_PROGRESS)
            }
            val pendingErrors = mutableMapOf<Long, CheckInErrorCode?>()
            // When several actions share a booking, the last one wins. For actions A (booking 5,
            // code X) then B (booking 5, no code), the map holds 5 -> null, so both compare
            // against a null pending error.
            pendingActions.forEach { action ->
                action.bookingPk?.let { pendingErrors[it.toLong()] = action.errorCode }
            }

            // loops multiple requests to sync them
            pendingActions.forEach { action ->
                val initialError = action.bookingPk?.let { pendingErrors[it.toLong()] }

                // A request that parses to null skips the action without saving it, so it stays as
                // it was in the database.
                val checkInRequest = gson.fromJson(action.requestJson, CheckInRequest::class.java) ?: return@forEach
                // Without a current company there is nowhere to send the request, so the action is
                // skipped in the same way.
                val shortname = shortname ?: return@forEach
                // A network failure skips only this action, which is left unsynced; the loop goes
                // on with the next one.
                val response = try {
                    apiService.checkInSync(shortname, checkInRequest)
                } catch (e: IOException) {
                    return@forEach
                }

                // One timestamp is shared by the conflict record and the updated check-in for this
                // action.
                val now = Calendar.getInstance() // sync time

                // Saves the returned booking, a new conflict and the synced check-in; a missing body counts as an error
                fun saveCheckInResult(json: JsonObject?): Any = if (json != null) {
                    val body: CheckInResponseBody = json.asCheckInResponseWithResolvedCaches()
                    val booking = body.booking?.let { Booking.fromResponse(it) }
                    // The booking is saved for every answer with a body, conflicting or not, and
                    // before the conflict check so the conflict can reference it.
                    booking?.let { appDatabase.bookingDao().saveBookings(it) }

                    // Only record conflicts when:
                    // 1. The error code differs from the action's own error code and from the pending error for the booking
                    // 2. We have a booking to store the conflict against
                    // 3. This isn't a dry scan
                    val isConflictDifferentFromInitial = body.errorCode != null &&
                        body.errorCode != action.errorCode &&
                        body.errorCode != initialError
                    // A null dryScan differs from the parameter string of true, so it counts as a
                    // real attempt.
                    val isRealAttempt = checkInRequest.dryScan != true.toParamString()

                    // Continuing the A/B example, suppose the server answers X for both. A matches
                    // its own code and records nothing. B differs from its null code and from the
                    // null pending error, so a conflict is saved for booking 5.
                    if (isConflictDifferentFromInitial && booking != null && isRealAttempt) {
                        // The message falls back from title to the first "all" entry of
                        // errorTitle, then to an empty string.
                        val message = body.title ?: body.errorTitle?.get("all")?.firstOrNull().orEmpty()
                        analytics.logEvent(
                            Analytics.Event.SCAN_CONFLICT_DETECTED,
                            Bundle().apply { putString("reason", message) }
                        )
                        // The boolean argument records whether the action had already failed
                        // offline.
                        appDatabase.bookingDao().saveCheckInConflict(
                            CheckInConflict(
                                0L,
                                now.timeInMillis,
                                action.title,
                                message,
                                body.errorCode,
                                action.errorCode != null,
                                action.id,
                                booking,
                            )
                        )
                        // Counts only saved conflicts and is reported in the finish event.
                        conflicts = conflicts.inc()
                    }

                    // update the pending CheckIn
                    val title = body.title ?: body.errorTitle?.get("all")?.firstOrNull().orEmpty()
                    // Stored as a copy of the action with the sync time, the server's title and
                    // codes, and synced set.
                    appDatabase.checkInDao().saveCheckIn(
                        action.copy(
                            timestamp = now.timeInMillis,
                            title = title,
                            errorCode = body.errorCode,
                            warningCode = body.warningCode,
                            synced = true
                        )
                    )
                    Unit
                } else {
                    // A missing body leaves the action unsynced and is counted for the finish
                    // event.
                    errorCount++
                }

                val fhResponse = when {
                    response.isSuccessful -> when {
                        // For a 2xx answer the body is saved; a null body counts as an error.
                        response.isSuccessful -> FHResponse.Success(saveCheckInResult(response.body()))
                        else -> {
                            val errorBodyStr = response.errorBody()?.string()
                            FHResponse.Error(
                                response.code(),
                                errorBodyStr?.let { try { GsonBuilder().create().fromJson(it, Any::class.java) } catch (e: Exception) { null } },
                                errorBodyStr?.let {
                                    try {
                                        val error = GsonBuilder().create().fromJson(it, ErrorBody::class.java)
                                        // The "all" list is used unless it is empty. If it is
                                        // missing or empty, the lists for every field are
                                        // concatenated. An empty errors map gives no field errors.
                                        val validationError = error.errors?.get("all").takeUnless {
                                            it?.isEmpty() == true
                                        } ?: error.errors?.values?.fold(emptyArray<String>()) { acc, list ->
                                            acc.plus(list)
                                        }
                                        error.error.takeUnless { it.isNullOrEmpty() } ?: validationError?.takeUnless { it.isEmpty() }?.let { errors ->
                                            if (errors.size > 1) {
                                                errors.joinToString("\n") { it }
                                            } else {
                                                errors.first()
                                            }
                                        }
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                            )
                        }
                    }

                    // A 400 response still carries a check-in body
                    response.code() == HTTP_BAD_REQUEST -> {
                        // The error body is read from its character stream. A parse failure yields
                        // null, which saveCheckInResult counts as an error.
                        val json = response.errorBody()?.let {
                            try { GsonBuilder().create().fromJson(it.charStream(), JsonObject::class.java) } catch (e: Exception) { null }
                        }
                        FHResponse.Success(saveCheckInResult(json))
                    }

                    response.isSuccessful -> FHResponse.Success(null)

                    // Non-2xx = error (4xx/5xx except 400)
                    else -> {
                        // Other failures, such as 401 or 500, never reach saveCheckInResult, so
                        // the action stays unsynced and errorCount is unchanged.
                        val errorBodyStr = response.errorBody()?.string()
                        FHResponse.Error(
                            response.code(),
                            errorBodyStr?.let { try { GsonBuilder().create().fromJson(it, Any::class.java) } catch (e: Exception) { null } },
                            errorBodyStr?.let {
                                try {
                                    val error = GsonBuilder().create().fromJson(it, ErrorBody::class.java)
                                    // The message is error when it is non-empty. Otherwise it is
                                    // the "all" list unless that list is empty, else every field's
                                    // list concatenated. For example, {"date": ["a"], "room":
                                    // ["b"]} with no "all" gives "a\nb", a single entry is
                                    // returned alone, and no entries give null.
                                    val validationError = error.errors?.get("all").takeUnless {
                                        it?.isEmpty() == true
                                    } ?: error.errors?.values?.fold(emptyArray<String>()) { acc, list ->
                                        acc.plus(list)
                                    }
                                    error.error.takeUnless { it.isNullOrEmpty() } ?: validationError?.takeUnless { it.isEmpty() }?.let { errors ->
                                        if (errors.size > 1) {
                                            errors.joinToString("\n") { it }
                                        } else {
                                            errors.first()
                                        }
                                    }
                                } catch (e: Exception) {
                                    // An unreadable error body gives a null message rather than
                                    // ending the run.
                                    null
                                }
                            }
                        )
                    }
                }
            }
            // Emitted after every run, including empty ones, to mark the sync idle again.
            bookingSyncStatusSubject.onNext(BookingSyncStateSource.BookingSyncStatus.NOT_STARTED)
            if (count > 0) {
                analytics.logEvent(
                    Analytics.Event.QR_OFFLINE_SYNC_FINISHED,
                    Bundle().apply {
                        // This is the pending count read at the start, so it includes actions that
                        // were skipped.
                        putInt("count", count)
                        putInt("errorCount", errorCount)
                        putInt("conflicts", conflicts)
                    }
                )
            }
        }.invokeOnCompletion { syncRunning.set(false) }
    }
}
