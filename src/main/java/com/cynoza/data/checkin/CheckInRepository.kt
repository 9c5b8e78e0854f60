/*
 * Handles QR check-ins, availability lists, check-in statuses, booking search and scan history by
 * combining API calls wrapped in RxJava Singles, database DAOs and shared preferences. Online
 * check-ins go to the API, and each parsed answer becomes a CheckInAction that is stored with its
 * booking. Offline check-ins are resolved locally through OfflineCheckInResolutionManager.
 * Availability lists are cached after a successful fetch and read back from the cache when the
 * fetch stream fails. The saved availability selection and its update time live in the preference
 * file named by getCheckInPrefsName(), and the selection is returned only for the day currently
 * chosen in the check-in settings.
 */
package com.cynoza.data.checkin

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.map
import com.cynoza.data.AppDatabase
import com.cynoza.data.ErrorBody
import com.cynoza.data.FHResponse
import com.cynoza.data.HTTP_BAD_REQUEST
import com.cynoza.data.R
import com.cynoza.data.SharedPreferencesManager
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.AvailabilityItem
import com.cynoza.data.checkin.model.Booking
import com.cynoza.data.checkin.model.BookingSearch
import com.cynoza.data.checkin.model.CheckInAction
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.data.checkin.model.Customer
import com.cynoza.data.user.LocalisationContextProvider
import com.cynoza.data.user.UserRepository
import com.cynoza.network.ApiService
import com.cynoza.network.model.CheckInErrorCode
import com.cynoza.network.model.CheckInRequest
import com.cynoza.network.model.CheckInResponseBody
import com.cynoza.network.model.CheckInStatusType
import com.cynoza.network.model.MultiScanningChoice
import com.cynoza.network.model.MultiscanRestrictAmountType
import com.cynoza.network.model.MultiscanStatus
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import unnamed.applySchedulers
import unnamed.isSameDayAs
import unnamed.toDateString
import unnamed.toParamString as toQueryParam
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * Kotlin interface delegation forwards every member of the download, settings and sync-state
 * interfaces to the matching constructor argument. CheckInResolutionManager is implemented here by
 * forwarding resolveCheckIn to the offline resolver, and updateSettings is overridden explicitly
 * even though delegation already covers it.
 */
@Suppress("TooManyFunctions")
class CheckInRepository(
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val userRepository: UserRepository,
    private val apiService: ApiService,
    private val downloadManager: BookingDownloadManager,
    private val checkInSettingsManager: CheckInSettingsManager,
    private val bookingSyncStateSource: BookingSyncStateSource,
    private val databaseProvider: () -> AppDatabase,
    private val localeManager: LocalisationContextProvider
) : BookingDownloadManager by downloadManager,
    CheckInSettingsManager by checkInSettingsManager,
    BookingSyncStateSource by bookingSyncStateSource,
    CheckInResolutionManager {

    /**
     * Built from the same localisation provider and database provider as the repository, so
     * offline resolution reads the same database that online check-ins write to.
     */
    private val offlineResolutionManager =
        OfflineCheckInResolutionManager(localeManager, databaseProvider)

    /**
     * Calls the provider on every access, so each DAO call goes through databaseProvider rather
     * than a reference captured once.
     */
    fun getAppDatabase(): AppDatabase {
        return databaseProvider()
    }

    /**
     * Used only to serialise the outgoing CheckInRequest into requestJson. Response parsing
     * elsewhere builds a fresh Gson through GsonBuilder each time.
     */
    private val gson: Gson by lazy {
        Gson()
    }

    /**
     * Builds the multiscan line shown with a check-in result. INCREASED or DECREASED give
     * "increased/decreased to X", or "X of Y" when the customer's scans are restricted. SAME gives
     * a whole-booking text, an offline text, or "X of Y", checked in that order. A null status
     * gives text only for the multiscan no-show error code. Every other case returns null.
     */
    fun getCheckInActionMultiscanTitle(
        data: CheckInResponseBody,
        customer: Customer?,
        wholeBooking: Boolean,
        offline: Boolean
    ): String? {
        return when (data.multiscanStatus) {
            MultiscanStatus.INCREASED,
            MultiscanStatus.DECREASED -> {
                val multiscanAmountPrefix =
                    if (data.multiscanStatus == MultiscanStatus.INCREASED) {
                        R.string.qr_scanning_checkin_local_cache_scan_increased_to_x
                    } else {
                        R.string.qr_scanning_checkin_local_cache_scan_decreased_to_x
                    }
                // This equality holds only when customer and multiscanData are both non-null,
                // which the !! on the next lines rely on.
                if (customer?.multiscanData?.restrictionAmountType == MultiscanRestrictAmountType.NOT_RESTRICTED) {
                    localeManager.localisationContext().getString(
                        multiscanAmountPrefix,
                        customer!!.multiscanData!!.scanAmount
                    )
                } else {
                    // Restricted or unknown restriction type. For example, an increase with
                    // scanAmount 3 and maxScanAmount 5 formats the increased "x of y" string with
                    // 3 and 5.
                    val xOfYSuffix =
                        if (data.multiscanStatus == MultiscanStatus.INCREASED) {
                            R.string.qr_scanning_checkin_local_cache_scan_increased_to_x_of_y
                        } else {
                            R.string.qr_scanning_checkin_local_cache_scan_decreased_to_x_of_y
                        }
                    // Missing customer data or a missing maximum falls back to 0, so the string
                    // still formats, for example as "0 of 0".
                    val amountX = customer?.multiscanData?.scanAmount ?: 0
                    val amountY = customer?.multiscanData?.maxScanAmount ?: 0
                    localeManager.localisationContext().getString(
                        xOfYSuffix,
                        amountX,
                        amountY
                    )
                }
            }
            MultiscanStatus.SAME -> {
                // Without multiscan data there is nothing to count, so no title is produced even
                // when the status is SAME.
                if (customer?.multiscanData != null) {
                    // Whole booking wins over offline mode: a whole-booking scan made offline
                    // still shows the whole-booking text.
                    if (wholeBooking) {
                        localeManager.localisationContext().getString(R.string.qr_scanning_checkin_local_cache_multiscanning_whole_booking)
                    } else if (offline) {
                        localeManager.localisationContext().getString(R.string.qr_scanning_checkin_local_cache_multiscanning_offline_mode)
                    } else {
                        localeManager.localisationContext().getString(
                            R.string.qr_scanning_checkin_local_cache_x_of_y_scans,
                            customer.multiscanData!!.scanAmount,
                            customer.multiscanData!!.maxScanAmount ?: 0
                        )
                    }
                } else {
                    null
                }
            }
            // No multiscan status at all. Only the no-show error code produces a message; every
            // other error code gives null.
            null -> {
                when (data.errorCode) {
                    CheckInErrorCode.CHECKIN_ERROR_MULTISCAN_NO_SHOW ->
                        localeManager.localisationContext().getString(
                            R.string.qr_scanning_checkin_local_multiscan_not_available
                        )
                    else -> null
                }
            }
        }
    }

    /**
     * Throws when there is no current company. In checkIn and fetchAvailabilitiesByDate this runs
     * while the call is being built, so it reaches the caller directly. It is not delivered
     * through the Single, and onErrorReturn does not catch it.
     */
    private fun getShortname(): String {
        // searchBookings and fetchCheckInStatuses also call this while building their calls, so
        // the same synchronous throw applies to them.
        return userRepository.currentCompany?.shortname
            ?: throw RuntimeException("Company not found on availability list")
    }

    /**
     * A null or empty list writes nothing, so an empty server answer leaves earlier cached
     * availabilities in place. Non-empty lists are spread into the DAO's vararg parameter.
     */
    private fun saveAvailabilities(availabilities: List<Availability>?) {
        if (!availabilities.isNullOrEmpty()) {
            getAppDatabase().bookingDao().saveAvailability(*availabilities.toTypedArray())
        }
    }

    /**
     * Returns a Single with the outcome of one scan. Offline scans are resolved locally on the io
     * scheduler. Online scans are mapped from the HTTP answer. 2xx and 400 answers both become a
     * stored CheckInAction wrapped in Success. Any other status becomes FHResponse.Error carrying
     * the HTTP code, the body parsed as a CheckInAction, and a message.
     */
    fun checkIn(
        code: String,
        statusPk: Long,
        selectedAvailabilities: List<Long>,
        timestamp: Calendar,
        useDefaultCheckInStatus: Boolean,
        useCustomCheckinStatus: Boolean,
        wholeBooking: Boolean,
        dryScan: Boolean = false,
        skipFilter: Boolean = false,
        skipStatusValidation: Boolean = false,
        offline: Boolean = false,
        scanningChoice: MultiScanningChoice
    ): Single<FHResponse<CheckInAction>> {
        // A statusPk of 0 or below is sent as null (0 gives null, 7 gives 7). The timestamp is
        // formatted with seconds and a numeric zone offset, and each Boolean flag goes through
        // toQueryParam.
        val checkInParams = CheckInRequest(
            code = code,
            status = if (statusPk > 0L) statusPk else null,
            availabilities = selectedAvailabilities,
            timestamp = timestamp.toDateString("yyyy-MM-dd'T'HH:mm:ssZ"),
            skipFilter = skipFilter.toQueryParam(),
            skipStatusValidation = skipStatusValidation.toQueryParam(),
            useDefaultCheckInStatus = useDefaultCheckInStatus.toQueryParam(),
            useCustomCheckinStatus = useCustomCheckinStatus.toQueryParam(),
            wholeBooking = wholeBooking.toQueryParam(),
            dryScan = dryScan.toQueryParam(),
            scanningChoice = scanningChoice,
            offline = offline.toQueryParam()
        )

        // The offline branch never contacts the API and writes nothing to the database in this
        // method. Whatever resolveCheckIn returns, including null, is wrapped in Success.
        return if (offline) {
            Single.just(checkInParams)
                .subscribeOn(Schedulers.io())
                .map { params ->
                    FHResponse.Success(
                        resolveCheckIn(
                            params,
                            CheckInResolutionConfig(false, useDefaultCheckInStatus)
                        )
                    )
                }
        } else {
            // getShortname runs here, while the Single is being built, so a missing company throws
            // to the caller rather than through the stream.
            apiService.checkIn(
                shortname = getShortname(),
                checkInRequest = checkInParams
            )
                .map { apiResponse ->
                    val hadDataAvailable = apiResponse.isSuccessful
                    // The error body is read at most once, in either the 400 branch or the final
                    // else branch.
                    val body = apiResponse.errorBody()
                    val response = apiResponse.raw()
                    val responseBody = apiResponse.body()

                    // For whole-booking scans the action stores no QR code, and the customer
                    // lookup below receives null.
                    val finalUniqueCode = if (wholeBooking) null else code
                    val actionTimestamp = timestamp.timeInMillis

                    when {
                        // A 2xx answer. A null or unparsable body still produces a stored action
                        // with an empty title and null codes.
                        hadDataAvailable || response.isSuccessful -> {
                            val checkInResponse = responseBody
                                ?.asCheckInResponseWithResolvedCaches()
                            val bookingResponse = checkInResponse?.booking?.let { booking ->
                                Booking.fromResponse(booking)
                            }

                            // Title fallback order: title, then the first entry of
                            // errorTitle["all"], then "". For example, a null title with
                            // errorTitle {"all":["Already scanned"]} gives "Already scanned".
                            val msg =
                                checkInResponse?.title ?: checkInResponse?.errorTitle?.get("all")
                                    ?.firstOrNull() ?: ""
                            val multiscanStatus = checkInResponse?.multiscanStatus
                            val multiscanTitle =
                                checkInResponse?.let { multiScanResponse ->
                                    getCheckInActionMultiscanTitle(
                                        multiScanResponse,
                                        bookingResponse?.findCustomer(finalUniqueCode),
                                        wholeBooking,
                                        offline = false
                                    )
                                }

                            // Error and warning codes are carried even on this success path, so a
                            // successful HTTP answer can still describe a rejected scan.
                            val errorCode = checkInResponse?.errorCode
                            val warningCode = checkInResponse?.warningCode
                            // The serialised request is kept with the action, and synced = true
                            // marks the action as coming from the server rather than from an
                            // offline scan.
                            val requestJson = gson.toJson(checkInParams)
                            val checkInAction = CheckInAction(
                                timestamp = actionTimestamp,
                                title = msg,
                                qrCode = finalUniqueCode,
                                dryScan = dryScan,
                                scanningChoice = scanningChoice,
                                errorCode = errorCode,
                                warningCode = warningCode,
                                multiscanStatus = multiscanStatus,
                                multiscanTitle = multiscanTitle,
                                isUpdated = false,
                                synced = true,
                                requestJson = requestJson,
                                booking = bookingResponse
                            ).also { action ->
                                action.booking?.let {
                                    // The booking is written first and then the action. Both
                                    // writes run inside map, on whichever thread delivers the API
                                    // response.
                                    getAppDatabase().bookingDao().saveBookings(it)
                                }
                                getAppDatabase().checkInDao().saveCheckIn(action)
                            }
                            FHResponse.Success(checkInAction)
                        }
                        // A 400 answer is treated as a scan result rather than a failure. The
                        // error body is parsed as a JSON object and handled like the 2xx body, so
                        // the action is stored and returned as Success.
                        response.code == HTTP_BAD_REQUEST -> {
                            // charStream consumes the body. If the JSON does not parse, json is
                            // null and an action with an empty title and null codes is still
                            // saved.
                            val json = body?.charStream()?.let {
                                with(GsonBuilder().create()) {
                                    try {
                                        fromJson(it, JsonObject::class.java)
                                    } catch (e: Exception) {
                                        null
                                    }
                                }
                            }
                            val checkInResponse =
                                json?.asCheckInResponseWithResolvedCaches()
                            val bookingResponse = checkInResponse?.booking?.let { booking ->
                                Booking.fromResponse(booking)
                            }
                            val checkInAction = CheckInAction(
                                timestamp = actionTimestamp,
                                title = checkInResponse?.title
                                    ?: checkInResponse?.errorTitle
                                        ?.get("all")
                                        ?.firstOrNull()
                                    ?: "",
                                qrCode = finalUniqueCode,
                                dryScan = dryScan,
                                scanningChoice = scanningChoice,
                                errorCode = checkInResponse?.errorCode,
                                warningCode = checkInResponse?.warningCode,
                                multiscanStatus = checkInResponse?.multiscanStatus,
                                multiscanTitle = checkInResponse?.let { checkInResponseBody ->
                                    getCheckInActionMultiscanTitle(
                                        data = checkInResponseBody,
                                        customer = bookingResponse?.findCustomer(finalUniqueCode),
                                        wholeBooking = wholeBooking,
                                        offline = false
                                    )
                                },
                                isUpdated = false,
                                synced = true,
                                requestJson = gson.toJson(checkInParams),
                                booking = bookingResponse
                            ).also { action ->
                                action.booking?.let {
                                    getAppDatabase().bookingDao().saveBookings(it)
                                }
                                getAppDatabase().checkInDao().saveCheckIn(action)
                            }
                            FHResponse.Success(checkInAction)
                        }
                        response.isSuccessful -> FHResponse.Success(null)
                        else -> {
                            // The body is read once as a string and parsed twice: as a
                            // CheckInAction for the error body and as an ErrorBody for the
                            // message. The local gson here shadows the class field.
                            val bodyString = body?.string()
                            val responseCode = response.code
                            val gson = bodyString?.let { errorString ->
                                try {
                                    GsonBuilder().create().fromJson(errorString, CheckInAction::class.java)
                                } catch (e: Exception) {
                                    null
                                }
                            }

                            val error = bodyString?.let {
                                try {
                                    val errorBody =
                                        GsonBuilder().create().fromJson(it, ErrorBody::class.java)
                                    // The "error" field wins over "errors". For example, errors
                                    // {"name":["a"],"all":[]} gives "a", and {"all":["x","y"]}
                                    // gives "x\ny". An empty errors map gives no field errors.
                                    val errorMessage = errorBody.error
                                    // errors can be keyed by field names or by "all"
                                    val errors = errorBody.errors?.let { map ->
                                        val allArray = map["all"]

                                        // flatten all arrays into 1
                                        val fullArray =
                                            map.values.fold(emptyArray<String>()) { acc, arrayStrings ->
                                                acc + arrayStrings
                                            }

                                        // if "all" is not empty return errors from "all" otherwise return full array
                                        if (allArray.isNullOrEmpty()) fullArray else allArray
                                    }
                                    when {
                                        !errorMessage.isNullOrEmpty() -> errorMessage
                                        !errors.isNullOrEmpty() -> {
                                            if (errors.size > 1) {
                                                errors.joinToString(
                                                    "\n",
                                                    transform = { error -> error }
                                                )
                                            } else {
                                                errors.first().toString()
                                            }
                                        }
                                        else -> null
                                    }
                                } catch (e: Exception) {
                                    null
                                }
                            }

                            // No check-in action is stored for these statuses, unlike the 2xx and
                            // 400 paths.
                            FHResponse.Error(
                                code = responseCode,
                                body = gson,
                                message = error
                            )
                        }
                    }
                }
        }
    }

    /**
     * Saves an empty id list rather than removing the key. With the default argument it also
     * stamps the current time, so wasUpdatedToday returns true after clearing. Pass false to clear
     * without marking an update.
     */
    fun clearAvailabilitiesSelection(shouldUpdateTime: Boolean = true) {
        sharedPreferencesManager.saveObject(
            prefsName = getCheckInPrefsName(),
            key = IDS_PREFS_NAME,
            obj = listOf<Long>()
        )
        if (shouldUpdateTime) {
            sharedPreferencesManager.saveObject(
                prefsName = getCheckInPrefsName(),
                key = UPDATE_TIME_PREFS_NAME,
                obj = Calendar.getInstance()
            )
        }
    }

    /**
     * Fire-and-forget deletion on the io scheduler. The subscription is not kept, so callers
     * cannot wait for it or cancel it.
     */
    @SuppressLint("CheckResult")
    fun clearScanHistory() {
        Single.just(Any())
            .subscribeOn(Schedulers.io())
            .subscribeBy {
                getAppDatabase().checkInDao().deleteAllCheckIns()
            }
    }

    @SuppressLint("CheckResult")
    fun clearScanHistoryBefore(
        date: Calendar,
        days: Int
    ) {
        // The cutoff is date minus the given number of days in milliseconds. For example, days = 7
        // subtracts 604,800,000 ms from date.timeInMillis before the DAO call.
        val dateFilterUTC = date.timeInMillis - TimeUnit.DAYS.toMillis(days.toLong())
        Single.just(Any())
            .subscribeOn(Schedulers.io())
            .subscribeBy {
                getAppDatabase().checkInDao().deleteCheckIns(dateFilterUTC)
            }
    }

    /**
     * A successful answer is mapped to Availability models and cached. A non-2xx answer becomes
     * FHResponse.Error and is not replaced by the cache. Only an error signalled by the stream
     * itself falls back to cached availabilities for the same date.
     */
    @SuppressLint("CheckResult")
    fun fetchAvailabilitiesByDate(date: Calendar): Single<FHResponse<List<Availability>>> {
        val dateString = date.toDateString("yyyy-MM-dd")
        // The date is sent as yyyy-MM-dd, and getShortname runs here, before any subscription.
        val availabilitiesResponse =
            apiService.getAvailabilities(getShortname(), dateString, true.toQueryParam())

        return availabilitiesResponse.map { apiResponse ->
            when {
                apiResponse.isSuccessful -> {
                    val availabilityListResponseBody = apiResponse.body()
                    // Items are keyed by item uri, and only items with a non-null pk are
                    // registered. When several availabilities share a uri, the last one seen sets
                    // the entry.
                    val allItems = mutableMapOf<String, AvailabilityItem>()
                    FHResponse.Success(
                        availabilityListResponseBody?.availabilities?.let {
                            it.forEach { availabilityResponse ->
                                availabilityResponse.item.pk?.let {
                                    allItems[availabilityResponse.item.uri] =
                                        AvailabilityItem(
                                            availabilityResponse.item.name,
                                            availabilityResponse.item.sku
                                        )
                                }
                            }
                            // Availabilities whose items share a uri all receive the single
                            // AvailabilityItem stored for that uri. For example, two
                            // availabilities with uri U both get the item built from the second.
                            // Items with a null pk get their own new instance.
                            it.map { response ->
                                val item = allItems[response.item.uri]
                                    ?: AvailabilityItem(response.item.name, response.item.sku)
                                Availability.fromResponse(response, item)
                            }
                        }
                    )
                }
                else -> {
                    // The error body is parsed as a generic List for the body field and as an
                    // ErrorBody for the message, with the same precedence as in checkIn: "error"
                    // first, then "all", then all field errors joined by newlines.
                    val bodyString = apiResponse.errorBody()?.string()
                    val gson =
                        bodyString?.let {
                            try {
                                GsonBuilder().create().fromJson(it, List::class.java)
                            } catch (e: Exception) {
                                null
                            }
                        }

                    val error = bodyString?.let {
                        try {
                            var errorMessage: String? = null
                            // Try to get error message from the response. If it fails, it'll go to the catch block.
                            val errorBody = GsonBuilder().create().fromJson(it, ErrorBody::class.java)
                            errorMessage = errorBody.error
                            // errors can be keyed by field names or by "all"
                            val errors = errorBody.errors?.let { map ->
                                val allArray = map["all"]

                                // flatten all arrays into 1
                                val fullArray = map.values.fold(emptyArray<String>()) { acc, arrayStrings ->
                                    acc + arrayStrings
                                }

                                // if "all" is not empty return errors from "all" otherwise return full array
                                if (allArray.isNullOrEmpty()) fullArray else allArray
                            }
                            when {
                                !errorMessage.isNullOrEmpty() -> errorMessage
                                !errors.isNullOrEmpty() -> {
                                    if (errors.size > 1) {
                                        errors.joinToString("\n", transform = { error -> error })
                                    } else {
                                        errors.first().toString()
                                    }
                                }
                                else -> null
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }

                    // Both the code and the message can be null-free even when parsing fails,
                    // since the code comes from the response itself.
                    FHResponse.Error(
                        code = apiResponse.code(),
                        body = gson,
                        message = error
                    )
                }
            }
        }.doOnSuccess { fhResponse ->
            if (fhResponse is FHResponse.Success) {
                // Only Success answers reach the cache. A Success with null data, or with an empty
                // list, writes nothing.
                fhResponse.data?.let { availabilities ->
                    saveAvailabilities(availabilities)
                }
            }
        }.onErrorReturn {
            // Runs a database query on whatever thread delivers the error. An empty or missing
            // cache yields a default FHResponse.Error, so callers cannot tell a stream failure
            // apart from an HTTP error.
            val cachedAvailabilities = getAppDatabase().bookingDao()
                .getCachedAvailabilitiesByDate(date)
            return@onErrorReturn if (cachedAvailabilities.isNullOrEmpty()) {
                FHResponse.Error()
            } else FHResponse.Success(cachedAvailabilities)
        }
    }

    @SuppressLint("CheckResult")
    fun fetchCheckInStatuses() {
        // Failures are ignored, so the stored statuses and main status stay as they were.
        // The answer is stored in the database, so it is handled off the main thread.
        apiService.getCheckInStatuses(getShortname())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onError = { _ ->
                },
                onSuccess = { statusesListResponse ->
                    if (statusesListResponse.isSuccessful) {
                        // A non-2xx answer or a null body also leaves stored data unchanged. A
                        // status with a null pk is stored with pk 0.
                        statusesListResponse.body()?.let {
                            val networkList = it.statuses
                            val checkInStatusesArray = networkList.map { res ->
                                CheckInStatus(
                                    uri = res.uri,
                                    pk = res.pk ?: 0L,
                                    name = res.name,
                                    unicode = res.unicode,
                                    type = res.type,
                                    hidden = res.hidden,
                                    sortIndex = res.sortIndex
                                )
                            }.toTypedArray()
                            // The first status of type CHECKED_IN becomes the main status. If none
                            // exists, the previously saved main status is kept.
                            val mainCheckInStatus =
                                checkInStatusesArray.find { p -> p.type == CheckInStatusType.CHECKED_IN }
                            mainCheckInStatus?.let {
                                sharedPreferencesManager.saveObject(
                                    getCheckInPrefsName(),
                                    MAIN_CHECKIN_STATUS,
                                    it
                                )
                            }
                            // Deleting first and then saving replaces the whole status table, so
                            // an empty status list from the server clears it.
                            getAppDatabase().bookingDao().apply {
                                deleteAllCheckInStatuses()
                                saveCheckInStatus(*checkInStatusesArray)
                            }
                        }
                    }
                }
            )
    }

    /**
     * Returns null when the date is not the same day as the selectedDate in the current check-in
     * settings. Otherwise it returns the saved ids, or null when none are saved.
     */
    fun getAvailabilitiesSelection(date: Calendar): List<Long>? {
        val isSameDay = checkInSettingsFlow.value.selectedDate.isSameDayAs(date)
        return if (!isSameDay) {
            null
        } else {
            sharedPreferencesManager.getObject(getCheckInPrefsName(), IDS_PREFS_NAME, ArrayList::class.java)?.let {
                // The list is read back as an untyped ArrayList whose elements arrive as generic
                // Number values, so each is converted through Double to Long. For example, 12.0
                // becomes 12.
                it.map { jsonID -> (jsonID as Number).toDouble().toLong() }
            }
        }
    }

    fun getBookingsCheckInConflicts() = getAppDatabase().bookingDao().getCheckInConflicts()

    /**
     * Merges check-ins without a booking and check-ins with a booking into a single LiveData,
     * newest first. Each source keeps the LiveData-level mapping above it active only while the
     * merged LiveData is observed.
     */
    fun getCheckInActions(): LiveData<List<CheckInAction>?> {
        val mergedLiveData = MediatorLiveData<List<CheckInAction>?>()
        val checkInsWithoutBooking = getAppDatabase().checkInDao().getCheckInActionsWithoutBooking().map {
            it.map { checkInActionDb ->
                CheckInAction.fromDatabase(checkInActionDb)
            }
        }

        val checkInsWithBooking = getAppDatabase().checkInDao().getCheckInActions().map {
            // Keeps only the first action the DAO returns for each booking pk, so a booking
            // scanned many times shows once.
            it.distinctBy { fullBooking ->
                fullBooking.booking.pk
            }.map { fullBooking ->
                CheckInAction.fromDatabase(fullBooking)
            }
        }

        // A LinkedHashSet drops entries that CheckInAction's equals treats as the same, then the
        // result is sorted by timestamp with the newest first. The incoming order affects only
        // which of two equal entries is kept.
        fun dataMerger(list1: List<CheckInAction>, list2: List<CheckInAction>?): List<CheckInAction> {
            val set = LinkedHashSet<CheckInAction>(list1)
            list2?.let(set::addAll)
            return set.sortedByDescending { it.timestamp }
        }
        // Each source update is combined with the other source's latest value. Until the other
        // source has emitted, its value is null and only this source's list appears.
        mergedLiveData.addSource(checkInsWithoutBooking) { checkInWithoutBookingList ->
            mergedLiveData.value =
                dataMerger(checkInWithoutBookingList, checkInsWithBooking.value)
        }
        mergedLiveData.addSource(checkInsWithBooking) { checkInWithBookingList ->
            mergedLiveData.value =
                dataMerger(checkInWithBookingList, checkInsWithoutBooking.value)
        }
        return mergedLiveData
    }

    fun getCheckInStatuses(): LiveData<List<CheckInStatus>> {
        return getAppDatabase().bookingDao().getCheckInStatuses()
    }

    /**
     * Falls back to a placeholder status when none has been saved, so callers never receive null.
     */
    fun getMainCheckInStatus(): CheckInStatus {
        return sharedPreferencesManager.getObject(
            getCheckInPrefsName(),
            MAIN_CHECKIN_STATUS,
            CheckInStatus::class.java
        ) ?: CheckInStatus("")
    }

    /**
     * Checks only that the key exists, not its value. Any stored value, not only "true", counts as
     * shown.
     */
    fun hasShownScanningDeviceAlert(): Boolean =
        sharedPreferencesManager.contains(
            getCheckInPrefsName(),
            SCANNING_DEVICE_ALERT_SHOWN
        )

    /**
     * Used by the offline branch of checkIn. Local resolution is handed to the offline manager
     * built at construction.
     */
    override fun resolveCheckIn(
        request: CheckInRequest,
        config: CheckInResolutionConfig
    ): CheckInAction? = offlineResolutionManager.resolveCheckIn(
        request,
        config
    )

    /**
     * Fire-and-forget on the io scheduler. A null pk resolves conflicts for every booking, and a
     * non-null pk resolves them only for that booking.
     */
    @SuppressLint("CheckResult")
    fun resolveConflicts(bookingPK: Long? = null) {
        Single.just(Any())
            .subscribeOn(Schedulers.io())
            .subscribeBy {
                getAppDatabase().bookingDao().run {
                    if (bookingPK != null) {
                        resolveCheckInConflictsForBooking(bookingPK)
                    } else {
                        resolveAllCheckInConflicts()
                    }
                }
            }
    }

    /**
     * Stores the ids together with the current time, which makes wasUpdatedToday true for today.
     * getAvailabilitiesSelection, however, checks the day against the settings' selectedDate, not
     * against this time.
     */
    fun saveAvailabilitiesSelection(availabilitiesIds: List<Long>) {
        val calendar = Calendar.getInstance()
        sharedPreferencesManager.saveObject(
            prefsName = getCheckInPrefsName(),
            key = IDS_PREFS_NAME,
            obj = availabilitiesIds
        )
        sharedPreferencesManager.saveObject(
            prefsName = getCheckInPrefsName(),
            key = UPDATE_TIME_PREFS_NAME,
            obj = calendar
        )
    }

    /**
     * Parsed bookings from a 2xx answer become Success. A 400 answer is also Success, carrying
     * whatever bookings its error body yields, or null data if it does not parse. Other statuses
     * become FHResponse.Error.
     */
    fun searchBookings(query: String): Single<FHResponse<List<BookingSearch>>> {
        val bookingResponse =
            apiService.getBookings(shortname = getShortname(), queryString = query)

        return bookingResponse.map { apiResponse ->
            when {
                apiResponse.isSuccessful -> {
                    val bookingListResponseBody = apiResponse.body()
                        ?.asBookingListResponseWithResolvedCaches()
                    FHResponse.Success(
                        data = bookingListResponseBody?.bookings?.map { response ->
                            BookingSearch.fromResponse(response)
                        }
                    )
                }
                // Unlike checkIn, this branch compares the Retrofit response code rather than the
                // raw response's code.
                apiResponse.code() == HTTP_BAD_REQUEST -> {
                    val json = apiResponse.errorBody()?.charStream()?.let {
                        with(GsonBuilder().create()) {
                            try {
                                fromJson(it, JsonObject::class.java)
                            } catch (e: Exception) {
                                null
                            }
                        }
                    }
                    json?.asBookingListResponseWithResolvedCaches()?.bookings?.map { response ->
                        BookingSearch.fromResponse(response)
                    }?.let {
                        FHResponse.Success(data = it)
                    } ?: FHResponse.Success(null)
                }
                apiResponse.isSuccessful -> FHResponse.Success(null)
                else -> {
                    // The error body is read once and parsed both as a List and as an ErrorBody.
                    // The message rules match those in checkIn and fetchAvailabilitiesByDate.
                    val bodyString = apiResponse.errorBody()?.string()
                    val gson =
                        bodyString?.let {
                            try {
                                GsonBuilder().create().fromJson(it, List::class.java)
                            } catch (e: Exception) {
                                null
                            }
                        }

                    val error = bodyString?.let {
                        try {
                            var errorMessage: String? = null
                            // Try to get error message from the response. If it fails, it'll go to the catch block.
                            val errorBody = GsonBuilder().create().fromJson(it, ErrorBody::class.java)
                            errorMessage = errorBody.error
                            // errors can be keyed by field names or by "all"
                            val errors = errorBody.errors?.let { map ->
                                val allArray = map["all"]

                                // flatten all arrays into 1
                                val fullArray = map.values
                                    .fold(emptyArray<String>()) { acc, arrayStrings ->
                                        acc + arrayStrings
                                    }

                                // if "all" is not empty return errors from "all" otherwise return full array
                                if (allArray.isNullOrEmpty()) fullArray else allArray
                            }
                            when {
                                !errorMessage.isNullOrEmpty() -> errorMessage
                                !errors.isNullOrEmpty() -> {
                                    if (errors.size > 1) {
                                        errors.joinToString(
                                            "\n",
                                            transform = { error -> error }
                                        )
                                    } else {
                                        errors.first().toString()
                                    }
                                }
                                else -> null
                            }
                        } catch (e: Exception) {
                            null
                        }
                    }

                    FHResponse.Error(
                        code = apiResponse.code(),
                        body = gson,
                        message = error
                    )
                }
            }
        }
    }

    /**
     * Stores a string under the key. hasShownScanningDeviceAlert checks only that the key is
     * present.
     */
    fun setScanningDeviceAlertShown() {
        sharedPreferencesManager.save(
            prefsName = getCheckInPrefsName(),
            key = SCANNING_DEVICE_ALERT_SHOWN,
            value = "true"
        )
    }

    /**
     * Compares the saved calendar with the current time by calendar day. If no update time was
     * ever saved, the result is false.
     */
    fun wasUpdatedToday(): Boolean {
        val lastUpdateTime = sharedPreferencesManager.getObject(
            prefsName = getCheckInPrefsName(),
            key = UPDATE_TIME_PREFS_NAME,
            tClass = Calendar::class.java
        )
        return if (lastUpdateTime != null) {
            lastUpdateTime.isSameDayAs(Calendar.getInstance())
        } else false
    }

    /**
     * Passes every argument unchanged and in the same order to checkInSettingsManager, so it
     * behaves like the interface delegation in the class header.
     */
    override fun updateSettings(
        settings: CheckInSettings,
        selectedDate: Calendar,
        isAnyDate: Boolean,
        checkInMode: CheckInMode,
        hideCamera: Boolean,
        dryScan: Boolean,
        isOfflineEnabled: Boolean,
        isBookingCacheValid: Boolean,
        shouldDownloadBookings: Boolean,
        availsPksCached: String?,
        deviceSpecificCheckInStatusUri: String?,
        autoApplyMultiscan: Boolean?
    ) = checkInSettingsManager.updateSettings(
        settings,
        selectedDate,
        isAnyDate,
        checkInMode,
        hideCamera,
        dryScan,
        isOfflineEnabled,
        isBookingCacheValid,
        shouldDownloadBookings,
        availsPksCached,
        deviceSpecificCheckInStatusUri,
        autoApplyMultiscan
    )

    enum class BookingDownloadStatus {
        NOT_STARTED,
        IN_PROGRESS,
        SUCCESS,
        ERROR
    }

    /**
     * Keys within the preference file named by getCheckInPrefsName(). Renaming any of them leaves
     * the values already saved under the old name unread.
     */
    companion object {
        private const val SCANNING_DEVICE_ALERT_SHOWN = "scanning_device_alert_shown"
        private const val UPDATE_TIME_PREFS_NAME = "updateTime"
        private const val IDS_PREFS_NAME = "ids"
        private const val MAIN_CHECKIN_STATUS = "main_status"
    }
}
