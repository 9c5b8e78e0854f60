/*
 * Holds the state behind the check-in screens: it reads settings and data from CheckInRepository,
 * exposes them as LiveData, and passes user and scanner actions back to the repository. Lifecycle
 * callbacks drive it: onStart picks the screen from the companion's shared fields, restores the
 * date and selection, and subscribes to download and sync status, while onResume and onPause pair
 * the Sonar subscription. Most UI flags live in one ScanningState in uiState, replaced by a copy
 * on each change; one-off signals go through events. onCodeScanned and changeStatus both end in
 * checkIn, and onCleared disposes the two Rx composites.
 */
package com.cynoza.checkin.viewmodel

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.cynoza.analytics.Analytics.Event
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.checkin.CheckInMode
import com.cynoza.data.checkin.BookingSyncStateSource
import com.cynoza.data.checkin.CheckInRepository
import com.cynoza.data.checkin.CheckInSettings
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.BookingSearch
import com.cynoza.data.format.Formatter
import com.cynoza.data.user.UserRepository
import com.cynoza.data.FHResponse
import com.cynoza.network.model.MultiScanningChoice
import com.cynoza.network.model.TimePatternFormat
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import unnamed.AnalyticsTracker
import unnamed.CameraToggledEvent
import unnamed.CheckInEvent
import unnamed.ClearSelectionEvent
import unnamed.DateSelectedEvent
import unnamed.DateSelectionPendingEvent
import unnamed.DeviceStatusObserver
import unnamed.EmptySearchEvent
import unnamed.SearchErrorEvent
import unnamed.ExternalDeviceConnectedEvent
import unnamed.IgnoredEvent
import unnamed.LoadingErrorEvent
import unnamed.LoadingStartedEvent
import unnamed.OfflineModeChangedEvent
import unnamed.OfflineModeFailed
import unnamed.OfflineModeInProgress
import unnamed.OfflineModeState
import unnamed.RefreshSignal
import unnamed.ScanError
import unnamed.ScanResult
import unnamed.ScanSuccess
import unnamed.ScanningState
import unnamed.Section
import unnamed.SectionItem
import unnamed.applySchedulers
import unnamed.isSameDayAs

/**
 * Implements CoroutineScope on the Main dispatcher tied to job, and DefaultLifecycleObserver so a
 * registering owner drives onStart, onResume and onPause. Constructing it with no current company
 * throws, because companyShortname is read during construction.
 */
class CheckInViewModel(
    internal val checkInRepository: CheckInRepository,
    environmentManager: EnvironmentManager,
    internal val formatter: Formatter,
    internal val analytics: AnalyticsTracker,
    private val userRepository: UserRepository
) : ViewModel(), CoroutineScope, DefaultLifecycleObserver {

    /**
     * Parent job for coroutines started in this scope; coroutineContext combines it with the Main
     * dispatcher.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    companion object {
        /**
         * Companion fields are shared by every instance, so they outlive a single view model.
         * onStart compares this with companyShortname and resets to AVAIL_LIST when they differ;
         * until onCompanySelected sets it, the isNotEmpty check skips that comparison.
         */
        internal var lastCompanyShortname: String = ""
        /**
         * Shared screen state that onStart, fetchAvailabilities, onCodeScanned and
         * showScanningDeviceAlertIfNeeded all branch on.
         */
        internal var currentScreen: Screen = Screen.AVAIL_LIST

        fun setScreen(screen: Screen) {
            currentScreen = screen
        }
    }

    internal val loggedInCompany = userRepository.loggedInCompany

    val currentCompany = userRepository.currentCompany
    /**
     * Throws at construction when the user repository has no current company, so the rest of the
     * class can rely on a shortname.
     */
    val companyShortname = currentCompany?.shortname
        ?: throw RuntimeException("Company not found on availability list")
    /**
     * Resolved once on first use. A null company or null locale falls back to the device default;
     * a tag such as "de-DE" becomes German (Germany).
     */
    internal val loggedInCompanyLocale = lazy {
        loggedInCompany?.locale?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()
    }

    /**
     * Help URLs are read once from the environment that is current at construction, so a later
     * environment switch does not change them.
     */
    internal val qrScanningHelpUrl = environmentManager.getCurrentEnvironment().getQrScanningHelpURL()

    internal val qrScanningDevicesHelpUrl =
        environmentManager.getCurrentEnvironment().getQrScanningDevicesHelpURL()
    internal val offlineModeHelpUrl =
        environmentManager.getCurrentEnvironment().getOfflineModeHelpURL()

    /**
     * disposables holds one-shot fetch, check-in and search calls. statusDisposables holds only
     * the long-lived status streams, so onStart can clear and resubscribe them without ending work
     * in flight.
     */
    private val disposables = CompositeDisposable()
    private val statusDisposables = CompositeDisposable()
    /**
     * A single instance, so onStart can remove it before observing again and never register it
     * twice.
     */
    private val deviceStatusObserver = DeviceStatusObserver()

    /**
     * The latest search subscription, kept so that a new query can dispose the one still running.
     * It is also added to disposables.
     */
    internal var searchObserver: Disposable? = null

    /**
     * Carries event objects, status enums and raw responses as Any, so observers must dispatch on
     * the runtime type. Values sent with postValue arrive on the main thread, and if several are
     * posted before it runs, only the last is delivered.
     */
    val events = MutableLiveData<Any>()
    val scanningInitialised = MutableLiveData<ScanResult>()
    /**
     * Holds null, OfflineModeInProgress, OfflineModeState or OfflineModeFailed; isOfflineMode
     * counts only OfflineModeState.
     */
    val offlineState = MutableLiveData<Any?>()
    val loading = MutableLiveData<Boolean>()
    /**
     * Null until the first network callback. Checks use == false, so an unknown state is treated
     * as online.
     */
    val networkAvailable = MutableLiveData<Boolean>()
    val availabilities = MutableLiveData<List<Availability>>()
    val searchResults = MutableLiveData<Any>()
    val searchState = MutableLiveData<List<BookingSearch>>()
    val scanningStarted = MutableLiveData<Pair<Event, Map<String, String?>?>>()
    /**
     * All ten flags start false. Each change assigns a copy, so observers always receive a new
     * object.
     */
    val uiState = MutableLiveData(
        ScanningState(false, false, false, false, false, false, false, false, false, false)
    )
    val bookingsCheckInConflicts = checkInRepository.getBookingsCheckInConflicts()
    val checkInActions = checkInRepository.getCheckInActions()
    /**
     * The statuses LiveData is requested from the repository only on first access.
     */
    val checkInStatuses = lazy { checkInRepository.getCheckInStatuses() }
    val checkInSettingsFlow = checkInRepository.checkInSettingsFlow.asLiveData()
    /**
     * A sorted set, so duplicate pks collapse and the list saved to the repository comes out in
     * ascending order.
     */
    val selectedAvailabilityPks = sortedSetOf<Long>()
    /**
     * Seeded once from settings when the view model is built. Later settings changes reach it only
     * if something assigns it.
     */
    val checkInStatusUri = MutableLiveData(deviceSpecificCheckInStatusUri)
    /** The name of the status that this device checks in with, following the statuses and the chosen URI. */
    val checkingInStatusNameMediator by lazy {
        MediatorLiveData<String>().apply {
            // One observer serves both sources, so a change to either the status list or the URI
            // reruns the lookup. When no status matches, the value is left as it was, not cleared.
            val update = Observer<Any?> {
                checkInStatuses.value.value?.firstOrNull { it.uri == checkInStatusUri.value }?.name?.let { value = it }
            }
            addSource(checkInStatuses.value, update)
            addSource(checkInStatusUri, update)
        }
    }

    /**
     * Reads the flow's current value on every access, so these getters see the latest settings
     * without caching them.
     */
    internal val checkInSettings: CheckInSettings
        get() = checkInRepository.checkInSettingsFlow.value
    internal val deviceSpecificCheckInStatusUri: String?
        get() = checkInSettings.deviceSpecificCheckInStatusUri
    internal val checkInStatusesLiveData
        get() = checkInStatuses.value
    internal val locale: Locale
        get() = loggedInCompanyLocale.value
    internal val isAnyDate: Boolean
        get() = checkInSettings.isAnyDate
    internal val isOfflineEnabled: Boolean
        get() = checkInSettings.isOfflineEnabled
    /** Offline scanning can't be turned on: the company doesn't allow it. */
    internal val isOfflineUnavailable: Boolean
        get() = !checkInRepository.isOfflineModeAllowed()
    /**
     * True only when the setting is on and offlineState holds OfflineModeState. In progress,
     * failed or null all give false.
     */
    val isOfflineMode: Boolean
        get() = isOfflineEnabled && offlineState.value is OfflineModeState
    internal val checkInMode: CheckInMode
        get() = checkInSettings.checkInMode
    /**
     * Builds a new SimpleDateFormat on each access from the company time format (or DEFAULT) and
     * the locale tag, passing true to getTimePattern. The one-argument constructor formats with
     * the JVM default locale.
     */
    internal val timeFormat: SimpleDateFormat
        get() {
            val lang = locale.toLanguageTag()
            val format = loggedInCompany?.timeFormat ?: TimePatternFormat.DEFAULT
            val pattern = formatter.getTimePattern(
                lang,
                format,
                true
            )
            return SimpleDateFormat(pattern)
    }
    internal val selectedDate: Calendar
        get() = checkInSettings.selectedDate

    /**
     * True only when the device-specific state is allowed, offline mode is off, and the device URI
     * is set and differs from the main status URI. For example, a null URI gives false, the main
     * status URI gives false, and any other URI gives true.
     */
    internal val deviceSpecificCheckInActive: Boolean
        get() {
            val isStateAllowed = checkInRepository.isDeviceSpecificCheckInStateAllowed()
            if (!isStateAllowed) return false
            val isOfflineEnabled = isOfflineEnabled
            if (isOfflineEnabled) return false
            val isMainStatus = when {
                deviceSpecificCheckInStatusUri.isNullOrEmpty() -> true
                deviceSpecificCheckInStatusUri == checkInRepository.getMainCheckInStatus().uri -> true
                else -> false
            }
            return !isMainStatus
        }
    /**
     * Written by onScanningDeviceConnectionChanged and read by showScanningDeviceAlertIfNeeded.
     */
    private var scanningDeviceConnected = false

    /** Set by the scanning screen; with the camera shown, scanning by camera is possible. */
    var isCameraPermissionGranted = false
        set(value) {
            field = value
            // The camera shows only when permission is granted and hideCamera is off; toggleCamera
            // applies the same rule from the settings side.
            uiState.value = uiState.value?.copy(cameraShown = value && !checkInSettings.hideCamera)
        }

    fun onCompanySelected() {
        // The next onStart for a different company then falls back to the availability list.
        lastCompanyShortname = companyShortname
        events.postValue(ClearSelectionEvent())
    }

    override fun onStart(owner: LifecycleOwner) {
        // Any-date mode and the conflicts screen both reopen on BOOKINGS. Otherwise, a change of
        // company since the last selection resets to AVAIL_LIST, and any other screen is kept.
        if (isAnyDate || currentScreen == Screen.CONFLICTS) {
            currentScreen = Screen.BOOKINGS
        } else if (lastCompanyShortname.isNotEmpty() && lastCompanyShortname != companyShortname) {
            currentScreen = Screen.AVAIL_LIST
        }
        when (currentScreen) {
            Screen.AVAIL_LIST -> {
                // events.value is assigned directly here, which LiveData allows only on the main
                // thread, as lifecycle callbacks run.
                toggleScanningInitialisedState(false)
                events.value = LoadingStartedEvent()
                when {
                    // When wasUpdatedToday is true, the stored date is kept and posted again.
                    // Otherwise the saved selection is cleared and the date reset to now, so a
                    // date from an earlier day is not reused.
                    checkInRepository.wasUpdatedToday() -> {
                        events.postValue(DateSelectedEvent(selectedDate)) // refresh selected date if set
                    }
                    else -> {
                        checkInRepository.clearAvailabilitiesSelection(false)
                        val updatedCalendar = Calendar.getInstance()
                        checkInRepository.updateSettings(selectedDate = updatedCalendar)
                    }
                }
            }
            Screen.BOOKINGS -> {
                currentScreen = Screen.BOOKINGS
                events.postValue(RefreshSignal())
            }
            else -> {}
        }
        // Merges the saved selection for the selected date into the set; a null result leaves the
        // set unchanged.
        checkInRepository.getAvailabilitiesSelection(selectedDate)?.let { selectedItems ->
            selectedAvailabilityPks.addAll(selectedItems)
        }
        // Passes the current time and 3 to clearScanHistoryBefore, then asks the repository to
        // fetch check-in statuses.
        checkInRepository.clearScanHistoryBefore(Calendar.getInstance(), 3)
        checkInRepository.fetchCheckInStatuses()

        // Observe booking download and sync status
        statusDisposables.clear()
        // Clearing first keeps one subscription per stream across repeated onStart calls; errors
        // are dropped. With offline enabled, IN_PROGRESS maps to in progress, SUCCESS to
        // OfflineModeState (making isOfflineMode true), ERROR to failed, and any other status
        // keeps the current state.
        checkInRepository.getBookingDownloadStatus()
            .subscribeBy(
                onError = { },
                onNext = { status ->
                    events.postValue(status)
                    if (isOfflineEnabled) offlineState.postValue(when (status) {
                        CheckInRepository.BookingDownloadStatus.IN_PROGRESS -> OfflineModeInProgress()
                        CheckInRepository.BookingDownloadStatus.SUCCESS -> OfflineModeState()
                        CheckInRepository.BookingDownloadStatus.ERROR -> OfflineModeFailed()
                        else -> offlineState.value
                    })
                }
            ).addTo(statusDisposables)
        // syncing is true only while the status is IN_PROGRESS. postValue lets this callback run
        // on any thread, and the copy starts from whatever uiState holds when it runs.
        checkInRepository.bookingSyncStatus
            .subscribeBy(
                onError = { },
                onNext = { status ->
                    events.postValue(status)
                    uiState.postValue(uiState.value?.copy(syncing = status == BookingSyncStateSource.BookingSyncStatus.IN_PROGRESS))
                }
            ).addTo(statusDisposables)

        // The observer is removed before observing again, so repeated onStart calls never stack
        // it. Observing with owner ties it to that lifecycle.
        if (checkInRepository.isDeviceSpecificCheckInStateAllowed()) {
            checkInStatusesLiveData.removeObserver(deviceStatusObserver)
            checkInStatusesLiveData.observe(
                owner,
                deviceStatusObserver
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Paired with the unsubscribe in onPause, so the subscription exists only while resumed.
        checkInRepository.subscribeToSonar()
        // With scanning active and offline enabled, bookings are refreshed on every resume. The
        // offline flag in uiState is then resynced from isOfflineMode.
        if (uiState.value?.active == true && isOfflineEnabled) checkInRepository.updateBookings()
        uiState.value = uiState.value?.copy(offline = isOfflineMode)
    }

    override fun onPause(owner: LifecycleOwner) {
        checkInRepository.unsubscribeToSonar()
    }

    public override fun onCleared() {
        // Ends every fetch, check-in, search and status subscription. A disposed
        // CompositeDisposable disposes anything added to it later straight away.
        disposables.dispose()
        statusDisposables.dispose()
    }

    fun setSelectedDate(date: Calendar?, selectionDone: Boolean) {
        // Picking the current day again is ignored unless any-date mode is on. A null date always
        // passes this check.
        if (!isAnyDate && date != null && date.isSameDayAs(selectedDate)) return
        // With a selection present and selectionDone false, the change is only announced so the UI
        // can confirm it; calling again with selectionDone true applies it.
        if (selectedAvailabilityPks.isNotEmpty() && !selectionDone) {
            events.postValue(DateSelectionPendingEvent(date))
        } else {
            // A null date means any date: the stored date becomes now and isAnyDate becomes true.
            val noDate = date == null
            val currentDate = if (noDate) {
                Calendar.getInstance()
            } else date!!

            // The two settings are written in separate calls. The in-memory selection, saved
            // selection and cached bookings are then cleared because they belong to the old date.
            checkInRepository.updateSettings(selectedDate = currentDate)
            checkInRepository.updateSettings(isAnyDate = noDate)
            uiState.value = uiState.value?.copy(anyDate = noDate)
            // clear up cached bookings
            checkInRepository.invalidateBookingCache()
            selectedAvailabilityPks.clear()
            checkInRepository.clearAvailabilitiesSelection()
            // The event carries the argument as given, so any-date mode posts null.
            events.postValue(DateSelectedEvent(date))
            fetchAvailabilities()
        }
    }

    /**
     * Checks run in order. On the bookings screen it does nothing, and in any-date mode it posts
     * an empty list. With the network down and offline not allowed, it posts the current list
     * again. Otherwise the repository decides: Success posts its data, any other response posts
     * LoadingErrorEvent, and an exception only clears loading.
     */
    fun fetchAvailabilities() {
        // Screen has already changed so do nothing
        if (currentScreen == Screen.BOOKINGS) return

        if (isAnyDate) {
            setAvailabilities(listOf())
            return
        }

        // Only a known false blocks the fetch; a null network state goes ahead.
        val isNotSwitchedOn = networkAvailable.value == false
        if (isNotSwitchedOn && !checkInRepository.isOfflineModeAllowed()) {
            setAvailabilities(availabilities.value.orEmpty())
            return
        }

        loading.postValue(true)

        val onError: (Throwable) -> Unit = { loading.postValue(false) }

        // Each call adds its subscription to disposables, so onCleared ends any fetch still
        // running.
        checkInRepository.fetchAvailabilitiesByDate(selectedDate)
            .applySchedulers()
            .subscribeBy(
                onError = onError,
                onSuccess = { result ->
                    loading.postValue(false)
                    if (result is FHResponse.Success) setAvailabilities(result.data.orEmpty())
                    else events.postValue(LoadingErrorEvent())
                }
            )
            .addTo(disposables)
    }

    /**
     * Returns a label and the whole minutes elapsed, truncated, so 59.9 minutes gives 59. Under 60
     * minutes the label is null, for example (null, 45). Earlier the same day it is the time of
     * day, for example 09:00 seen at 14:30 gives 330. Otherwise it is a short date and time. A
     * future time gives negative minutes and lands in the first case.
     */
    fun formatElapsedTime(time: Calendar): Pair<String?, Int> {
        val now = Calendar.getInstance()
        val diff = now.timeInMillis - time.timeInMillis
        val minutesDiff = TimeUnit.MILLISECONDS.toMinutes(diff).toInt()

        // If less than 60 minute difference then just return minutes
        if (minutesDiff < 60) {
            return Pair(null, minutesDiff)
        }

        // If the same day then just return the time
        if (time.isSameDayAs(now)) {
            return Pair(timeFormat.format(time.time), minutesDiff)
        }

        // Return the date and time
        return Pair(getDateTimeFormat(true, true).format(time.time), minutesDiff)
    }

    fun setAvailabilities(list: List<Availability>) {
        // Keeps only availabilities with at least one booking. Posting lets callers run off the
        // main thread.
        availabilities.postValue(list.filter { it.bookingCount > 0 })
    }

    /**
     * Sorts by start hour and groups into one Section per hour in ascending order, since groupBy
     * keeps first-seen order. For example, items at 9:15, 9:45 and 14:00 give two sections, for 9
     * and 14.
     */
    fun mapToSections(list: List<Availability>): ArrayList<Section<Availability>> {
        // Sections are keyed by start hour, -1 when there is no start time
        val sectionKey: (Availability) -> Int = { availability ->
            availability.startDate.get(Calendar.HOUR_OF_DAY) ?: -1
        }
        val calendar = Calendar.getInstance()

        // The minute is zeroed once, so each title shows the whole hour; only the hour changes
        // between sections.
        calendar[Calendar.MINUTE] = 0

        val sorted = list.sortedWith(compareBy(sectionKey))
        val hashMap = sorted.groupBy(sectionKey)
        val arrayList = ArrayList<Section<Availability>>(hashMap.entries.size)

        for (entry in hashMap.entries) {
            calendar[Calendar.HOUR_OF_DAY] = entry.key

            // Key -1 gets an empty title, not a formatted hour.
            val title = if (entry.key == -1) {
                ""
            } else {
                val languageTag = this.locale.toLanguageTag()
                val timeFormat = this.loggedInCompany?.timeFormat ?: TimePatternFormat.DEFAULT
                // Unlike timeFormat, this passes false to getTimePattern and builds a fresh format
                // for each section.
                val timePattern = formatter.getTimePattern(
                    languageTag,
                    timeFormat,
                    false
                )

                SimpleDateFormat(timePattern).format(calendar.time)
            }
            // Lowercasing uses Locale.ROOT, so a marker such as "PM" becomes "pm" whatever the
            // device locale.
            val lowerCase = title.lowercase(Locale.ROOT)
            val element = Section(lowerCase, entry.value)
            arrayList.add(element)
        }

        return arrayList
    }

    /**
     * Adds or removes every pk in the section (removing absent pks changes nothing), saves the
     * whole set, then posts SectionItem so observers can redraw that section.
     */
    fun toggleSectionSelection(section: Section<Availability>, selection: Boolean) {
        val selectedItems = selectedAvailabilityPks

        if (selection) {
            selectedItems.addAll(section.items.map { it.pk })
        } else {
            selectedItems.removeAll(section.items.map { it.pk }.toSet())
        }

        checkInRepository.saveAvailabilitiesSelection(selectedItems.toList())

        // notify observers of change
        events.postValue(SectionItem(section))
    }

    fun toggleScanningStartedState(enabled: Boolean) {
        // started, initialised and active change together here, while
        // toggleScanningInitialisedState changes initialised alone.
        uiState.value = uiState.value?.copy(started = enabled, initialised = enabled, active = enabled)
    }

    fun toggleCamera(isEnabled: Boolean) {
        // isEnabled means hide. True stores hideCamera and hides the camera; false shows it only
        // if camera permission was granted.
        checkInRepository.updateSettings(hideCamera = isEnabled)
        events.postValue(CameraToggledEvent(isEnabled))
        uiState.value = uiState.value?.copy(cameraShown = !isEnabled && isCameraPermissionGranted)
    }

    fun toggleConflicts(conflictsShown: Boolean) {
        uiState.value = uiState.value?.copy(hasConflicts = conflictsShown)
    }

    fun toggleOfflineMode(isEnabled: Boolean) {
        // The setting is written first, so the shouldDownloadBookings check below reads it
        // afterwards.
        checkInRepository.updateSettings(isOfflineEnabled = isEnabled)
        events.postValue(OfflineModeChangedEvent())
        // A state object is set only when enabled with no download pending. Otherwise null is
        // set, which makes isOfflineMode false.
        if (isEnabled && !checkInSettings.shouldDownloadBookings) {
            offlineState.value = OfflineModeState()
        } else {
            offlineState.value = null
        }
        uiState.value = uiState.value?.copy(offline = isOfflineMode)
        // Bookings update immediately only while scanning is active; otherwise onResume does it
        // once scanning is active.
        if (isEnabled && uiState.value?.active == true) {
            checkInRepository.updateBookings()
        }
    }

    internal fun toggleScanningInitialisedState(
        isScanningInitialised: Boolean
    ) {
        uiState.value = uiState.value?.copy(initialised = isScanningInitialised)
    }

    internal fun onNetworkLost() {
        networkAvailable.value = false
        // Availabilities are not reloaded here; offline is recomputed because it is shown
        // alongside the network flag.
        uiState.value = uiState.value?.copy(networkAvailable = false, offline = isOfflineMode)
    }

    internal fun onNetworkAvailable() {
        // Set before fetchAvailabilities runs, so its network check sees the restored connection.
        networkAvailable.value = true
        uiState.value = uiState.value?.copy(networkAvailable = true)
        // Reload the availabilities if we are not on the bookings screen
        fetchAvailabilities()
    }

    fun onScanningDeviceConnectionChanged(isConnected: Boolean, performUsbCheck: Boolean) {
        // Stored before the alert check, because showScanningDeviceAlertIfNeeded reads this flag.
        scanningDeviceConnected = isConnected
        uiState.value = uiState.value?.copy(externalDeviceConnected = isConnected)
        if (performUsbCheck) {
            showScanningDeviceAlertIfNeeded()
        }
    }

    internal fun onCodeScanned(code: String) {
        // Only process code if current screen is bookings screen
        if (currentScreen != Screen.BOOKINGS) return
        // Clears any earlier error before the new scan.
        uiState.value = uiState.value?.copy(hasError = false)
        var selectedDeviceCheckInItemPK: Long? = null
        // With device-specific check-in active, it sends the pk of the status whose URI matches
        // the device URI. Otherwise it sends null, which checkIn turns into pk 0 with
        // noDeviceStatus true.
        if (deviceSpecificCheckInActive) {
            selectedDeviceCheckInItemPK = checkInStatusesLiveData.value?.firstOrNull { status ->
                status.uri == deviceSpecificCheckInStatusUri
            }?.pk
        }
        checkIn(
            code = code,
            deviceCheckInStatusPK = selectedDeviceCheckInItemPK,
            booking = checkInMode == CheckInMode.WHOLE_BOOKING,
            anyDate = isAnyDate,
            playAnimation = false,
            dryRun = checkInSettings.dryScan,
            fromScannerDevice = deviceSpecificCheckInActive,
            multiScanningChoice = if (checkInSettings.autoApplyMultiscan == true &&
                checkInMode == CheckInMode.CUSTOMER
            ) MultiScanningChoice.INCREASE else MultiScanningChoice.DRY_RUN,
            onError = { error ->
                scanningInitialised.postValue(ScanError())
                events.postValue(error)
            },
            onSuccess = { result ->
                scanningInitialised.postValue(if (result is FHResponse.Success<*>) ScanSuccess() else ScanError())
                events.postValue(result)
            }
        )
    }

    /**
     * Runs a chosen action rather than a raw scan. An explicit status pk wins; only without one
     * does it fall back to the device status, which also marks the call fromScannerDevice. It
     * always passes anyDate true and playAnimation true, dry-runs when isMultiScan, and sets
     * active false.
     */
    internal fun changeStatus(
        qrCode: String,
        status: Long?,
        isAllTickets: Boolean,
        multiScanningChoice: MultiScanningChoice,
        analyticsSuccess: Event?,
        analyticsError: Event?,
        isMultiScan: Boolean
    ) {
        var selectedDeviceCheckInItemPK = status
        val fromScannerDevice = status == null && deviceSpecificCheckInActive
        if (fromScannerDevice) {
            selectedDeviceCheckInItemPK =
                checkInStatusesLiveData.value?.firstOrNull { checkInStatus ->
                    checkInStatus.uri == deviceSpecificCheckInStatusUri
                }?.pk
        }
        events.postValue(CheckInEvent())
        uiState.value = uiState.value?.copy(hasError = false, active = false)
        checkIn(
            code = qrCode,
            deviceCheckInStatusPK = selectedDeviceCheckInItemPK,
            booking = isAllTickets,
            anyDate = true,
            playAnimation = true,
            dryRun = isMultiScan,
            fromScannerDevice = fromScannerDevice,
            multiScanningChoice = multiScanningChoice,
            onError = { analyticsError?.let { trackEvent(it) } },
            onSuccess = { result ->
                analyticsSuccess?.let { trackEvent(it) }
                events.postValue(result)
            }
        )
    }

    /**
     * Every check-in path ends here. It snapshots the time, selection and network state, sets
     * processing, and passes them positionally, so the argument order must match the repository's
     * checkIn. doFinally clears processing on success, error or disposal, and it sets
     * uiState.value, which LiveData allows only on the main thread.
     */
    fun checkIn(
        code: String,
        deviceCheckInStatusPK: Long?,
        booking: Boolean,
        anyDate: Boolean,
        playAnimation: Boolean,
        dryRun: Boolean,
        fromScannerDevice: Boolean,
        multiScanningChoice: MultiScanningChoice,
        onError: (Throwable) -> Unit,
        onSuccess: (Any) -> Unit
    ) {
        val now = Calendar.getInstance()
        events.postValue(CheckInEvent())
        // The null case is sent both as pk 0 and as noDeviceStatus true.
        val statusPk = deviceCheckInStatusPK ?: 0L
        // Copied so that selection changes made while the call runs don't affect it.
        val selectedPks = selectedAvailabilityPks.toList()
        val noDeviceStatus = deviceCheckInStatusPK == null
        // Offline only when the network is known to be down; null counts as online.
        val isOffline = networkAvailable.value == false
        uiState.value = uiState.value?.copy(processing = true)
        checkInRepository.checkIn(
            code,
            statusPk,
            selectedPks,
            now,
            noDeviceStatus,
            fromScannerDevice,
            booking,
            dryRun,
            anyDate,
            playAnimation,
            isOffline,
            multiScanningChoice
        )
            .applySchedulers()
            .doFinally { uiState.value = uiState.value?.copy(processing = false) }
            .subscribeBy(
                onError = onError,
                onSuccess = onSuccess
            ).addTo(disposables)
    }

    /**
     * Posts ExternalDeviceConnectedEvent only when a device is connected, the screen is BOOKINGS
     * and the alert hasn't been shown. Otherwise it posts IgnoredEvent, so observers always get an
     * answer.
     */
    internal fun showScanningDeviceAlertIfNeeded() {
        if (!scanningDeviceConnected
            || currentScreen != Screen.BOOKINGS
            || checkInRepository.hasShownScanningDeviceAlert()
        ) {
            events.postValue(IgnoredEvent())
            return
        }
        events.postValue(ExternalDeviceConnectedEvent())
    }

    /**
     * Disposing the previous search first stops an earlier, slower response from overwriting a
     * newer one. A whitespace-only query also counts as blank.
     */
    fun searchBookings(query: String) {
        searchObserver?.dispose()
        if (query.isBlank()) {
            searchResults.postValue(EmptySearchEvent())
            return
        }
        // Reset by doFinally whatever the outcome. Success goes to searchState; a failed response
        // posts SearchErrorEvent(true) and an exception posts SearchErrorEvent(false), both on
        // searchResults.
        loading.postValue(true)

        val onError: (Throwable) -> Unit = { searchResults.postValue(SearchErrorEvent(false)) }

        val observer =
            checkInRepository.searchBookings(query)
                .applySchedulers()
                .doFinally { loading.postValue(false) }
                .subscribeBy(
                    onError = onError,
                    onSuccess = { result ->
                        if (result is FHResponse.Success) searchState.postValue(result.data.orEmpty())
                        else searchResults.postValue(SearchErrorEvent(true))
                    }
                )
        observer.addTo(disposables)
        searchObserver = observer
    }

    /**
     * isDateOnly picks SHORT_FULL_YEAR, otherwise LONG; a new format is built on every call.
     */
    fun getDateFormat(isDateOnly: Boolean): SimpleDateFormat {
        val langCode = locale.toLanguageTag()
        val option =
            if (isDateOnly) Formatter.Option.SHORT_FULL_YEAR else Formatter.Option.LONG
        val pattern = formatter.getDatePattern(langCode, option)

        return SimpleDateFormat(pattern)
    }

    fun getDateTimeFormat(isDateOnly: Boolean, isTimeOnly: Boolean): SimpleDateFormat {
        val lang = locale.toLanguageTag()
        val format = loggedInCompany?.timeFormat ?: TimePatternFormat.DEFAULT
        // Both flags give SHORT, date only gives SHORT_FULL_YEAR, and anything else gives LONG, so
        // isTimeOnly alone has no effect. formatElapsedTime passes both flags for SHORT.
        val option =
            when {
                isDateOnly && isTimeOnly -> Formatter.Option.SHORT
                isDateOnly -> Formatter.Option.SHORT_FULL_YEAR
                else -> Formatter.Option.LONG
            }
        val pattern = formatter.getDateTimePattern(lang, format, option)
        return SimpleDateFormat(pattern)
    }

    /**
     * Divides by 100, so 1999f becomes 19.99. It uses the current company's currency and locale,
     * while the date formats use the logged-in company's; with no current company it returns an
     * empty string.
     */
    fun formatCurrency(cents: Float): String {
        val currCompany = currentCompany ?: return ""
        val currCode = currCompany.processorCurrency
        val lang = currCompany.locale
        val isAdmin = userRepository.isAdmin()
        val value = cents / 100
        return formatter.formatCurrency(value, currCode, lang, isAdmin)
    }

    /**
     * Values of the shared currentScreen. In onStart, SEARCH and SETTINGS skip the screen-specific
     * loading but still restore the selection and subscribe to status.
     */
    enum class Screen {
        AVAIL_LIST,
        BOOKINGS,
        CONFLICTS,
        SEARCH,
        SETTINGS
    }

    /** The actions a check-in result card can offer. */
    enum class ActionButton {
        VIEW_BOOKING,
        CUSTOM_CHECK_IN,
        CHECK_IN_ALL,
        UNCHECK_ALL,
        CHECK_IN_INDIVIDUAL,
        UNCHECK_INDIVIDUAL,
        ADD_SCAN,
        REMOVE_SCAN
    }

    /** Navigation waits for the network: true (and nothing happens) while it is down. */
    internal fun preventActionWhileOffline() = networkAvailable.value == false

    internal fun trackEvent(event: Event) {
        // Tracks with null as the second argument.
        analytics.track(event, null)
    }
}
