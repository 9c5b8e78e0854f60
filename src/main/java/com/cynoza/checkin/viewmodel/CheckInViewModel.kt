package com.cynoza.checkin.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import com.cynoza.analytics.Analytics.Event
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.checkin.CheckInMode
import com.cynoza.data.checkin.CheckInRepository
import com.cynoza.data.checkin.CheckInSettings
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.format.Formatter
import com.cynoza.data.user.UserRepository
import com.cynoza.extensions.mutateSyncValue
import com.cynoza.network.model.MultiScanningChoice
import com.cynoza.network.model.TimePatternFormat
import unnamed.Disposable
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
import unnamed.Clearable
import unnamed.ClearSelectionEvent
import unnamed.DateSelectedEvent
import unnamed.DateSelectionPendingEvent
import unnamed.DeviceStatusObserver
import unnamed.DisposableBag
import unnamed.EmptySearchEvent
import unnamed.EventChannel
import unnamed.ExternalDeviceConnectedEvent
import unnamed.IgnoredEvent
import unnamed.LoadingStartedEvent
import unnamed.OfflineModeChangedEvent
import unnamed.OfflineModeState
import unnamed.RefreshSignal
import unnamed.ScanningState
import unnamed.Section
import unnamed.SectionItem
import unnamed.SortComparator
import unnamed.addTo
import unnamed.applySchedulers
import unnamed.isEqual

internal class CheckInViewModel(
    private val checkInRepository: CheckInRepository,
    environmentManager: EnvironmentManager,
    private val formatter: Formatter,
    private val analytics: AnalyticsTracker,
    private val userRepository: UserRepository
) : ViewModel(), CoroutineScope, Clearable {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Kept on the companion, so these outlive any one view model and carry the last company and
     * screen into the next instance's onStart.
     */
    companion object {
        internal var lastCompanyShortname: String = ""
        internal var currentScreen: Screen = Screen.AVAIL_LIST
    }

    internal val loggedInCompany = userRepository.loggedInCompany

    val currentCompany = userRepository.currentCompany
    /**
     * Building the view model throws if no current company is set.
     */
    val companyShortname = currentCompany?.shortname
        ?: throw RuntimeException("Company not found on availability list")
    internal val loggedInCompanyLocale = lazy {
        loggedInCompany?.locale?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()
    }

    internal val qrScanningHelpUrl = environmentManager.currentEnvironment.qrScanningHelpURL

    internal val qrScanningDevicesHelpUrl =
        environmentManager.currentEnvironment.qrScanningDevicesHelpURL
    internal val offlineModeHelpUrl =
        environmentManager.currentEnvironment.offlineModeHelpURL

    private val disposables = DisposableBag(0)

    internal var searchObserver: Disposable? = null

    val events = EventChannel<Any>()
    val scanningInitialised = EventChannel<Boolean>()
    val offlineState = EventChannel<OfflineModeState?>()
    val loading = EventChannel<Boolean>()
    val networkAvailable = EventChannel<Boolean>()
    val availabilities = EventChannel<List<Availability>>()
    val searchState = EventChannel<Boolean>()
    val searchResults = EventChannel<Any>()
    val scanningStarted = EventChannel<Boolean>()
    val uiState = EventChannel(
        ScanningState(false, false, false, false, false, false, false, false, false, false)
    )
    val bookingsCheckInConflicts = checkInRepository.bookingsCheckInConflicts
    val checkInActions = checkInRepository.checkInActions
    val checkInStatuses = lazy { checkInRepository.getCheckInStatusesLiveData() }
    val checkInSettingsFlow = checkInRepository.checkInSettingsFlow.asLiveData()
    val selectedAvailabilityPks = sortedSetOf<Long>()
    /**
     * The URI is read once, at construction, and does not follow later settings changes.
     */
    val checkInStatusUri = EventChannel(deviceSpecificCheckInStatusUri)
    val checkingInStatusNameMediator =
        lazy { checkInRepository.getCheckInStatusesLiveData() }

    private val checkInSettings: CheckInSettings
        get() = checkInRepository.checkInSettingsFlow.value
    private val deviceSpecificCheckInStatusUri: String?
        get() = checkInSettings.deviceSpecificCheckInStatusUri
    internal val checkInStatusesLiveData
        get() = checkInStatuses.value
    internal val locale: Locale
        get() = loggedInCompanyLocale.value
    internal val isAnyDate: Boolean
        get() = checkInSettings.isAnyDate
    internal val isOfflineEnabled: Boolean
        get() = checkInSettings.isOfflineEnabled
    /**
     * Needs offline enabled and a non-null offline state. A null state fails the type check.
     */
    val isOfflineMode: Boolean
        get() = isOfflineEnabled && offlineState.value is OfflineModeState
    internal val checkInMode: CheckInMode
        get() = checkInSettings.checkInMode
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
     * True only when the repository allows it, offline mode is off, and the device URI is set and
     * differs from the main status URI. An empty or main URI means no device-specific status.
     */
    internal val deviceSpecificCheckInActive: Boolean
        get() {
            val isStateAllowed = checkInRepository.isDeviceSpecificCheckInStateAllowed
            if (!isStateAllowed) return false
            val isOfflineEnabled = isOfflineEnabled
            if (isOfflineEnabled) return false
            val isMainStatus = when {
                deviceSpecificCheckInStatusUri.isNullOrEmpty() -> true
                deviceSpecificCheckInStatusUri == checkInRepository.mainCheckInStatus.uri -> true
                else -> false
            }
            return !isMainStatus
        }
    private var scanningDeviceConnected = false

    fun onCompanySelected() {
        lastCompanyShortname = companyShortname
        events.i(ClearSelectionEvent())
    }

    override fun onStart(owner: LifecycleOwner) {
        // Any-date mode and a conflicts screen both resume on bookings. A change of company since
        // the last selection sends the user back to the list. An empty shortname, as before any
        // selection, never resets.
        if (isAnyDate || currentScreen == Screen.CONFLICTS) {
            currentScreen = Screen.BOOKINGS
        } else if (lastCompanyShortname.isNotEmpty() && lastCompanyShortname != companyShortname) {
            currentScreen = Screen.AVAIL_LIST
        }
        when (currentScreen) {
            Screen.AVAIL_LIST -> {
                toggleScanningInitialisedState(false)
                events.l(LoadingStartedEvent())
                when {
                    // An update earlier today keeps the stored date and just re-emits it.
                    // Otherwise the selection is dropped and the date moves to now, so a stale day
                    // is never shown.
                    checkInRepository.wasUpdatedToday() -> {
                        events.i(DateSelectedEvent(selectedDate)) // refresh selected date if set
                    }
                    else -> {
                        checkInRepository.clearAvailabilitiesSelection(false)
                        val updatedCalendar = Calendar.getInstance()
                        checkInRepository.updateSettings(date = updatedCalendar)
                    }
                }
            }
            Screen.BOOKINGS -> {
                currentScreen = Screen.BOOKINGS
                events.i(RefreshSignal())
            }
            else -> {}
        }
        // Restores the saved selection for the current date. The sorted set drops duplicate pks.
        checkInRepository.getAvailabilitiesSelection(selectedDate)?.let { selectedItems ->
            selectedAvailabilityPks.addAll(selectedItems)
        }
        checkInRepository.clearScanHistoryBefore(Calendar.getInstance(), 3)
        checkInRepository.fetchCheckInStatuses()

        // Observe booking download and sync status
        checkInRepository.getBookingDownloadStatus()
            .subscribeBy(
                onError = { },
                onNext = { status -> events.i(status) }
            ).addTo(disposables)
        checkInRepository.getBookingSyncStatus()
            .subscribeBy(
                onError = { },
                onNext = { status -> events.i(status) }
            ).addTo(disposables)

        // Observed against the owner, so the observer is removed with the lifecycle.
        if (checkInRepository.isDeviceSpecificCheckInStateAllowed) {
            checkInStatusesLiveData.observe(
                owner,
                DeviceStatusObserver()
            )
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Paired with the unsubscribe in onPause.
        checkInRepository.subscribeToSonar()
        // Bookings are refreshed on resume only while scanning is enabled in offline mode.
        if (uiState.value?.isScanningEnabled == true && isOfflineEnabled) checkInRepository.updateBookings()
        uiState.mutateSyncValue(this) { state -> state.copy(isOfflineMode = isOfflineMode) }
    }

    override fun onPause(owner: LifecycleOwner) {
        checkInRepository.unsubscribeToSonar()
    }

    public override fun onCleared() {
        // Cancels pending fetches, check-ins and searches, so none of their callbacks arrive after
        // clearing.
        disposables.dispose()
    }

    fun setSelectedDate(date: Calendar?, selectionDone: Boolean) {
        // Re-picking the current date is ignored, except in any-date mode, where it must still
        // switch back to a fixed date.
        if (!isAnyDate && date != null && date.isEqual(selectedDate)) return
        // With items selected and the selection not confirmed, the date only goes out in a pending
        // event. Calling again with selectionDone true applies it.
        if (selectedAvailabilityPks.isNotEmpty() && !selectionDone) {
            events.i(DateSelectionPendingEvent(date))
        } else {
            val noDate = date == null
            // A null date means any date. Now is stored as the date, but the emitted event keeps
            // null.
            val currentDate = if (noDate) {
                Calendar.getInstance()
            } else date!!

            checkInRepository.updateSettings(date = currentDate)
            checkInRepository.updateSettings(isAnyDate = noDate)
            uiState.mutateSyncValue(this) { state -> state.copy(isAnyDate = noDate) }
            // clear up cached bookings
            checkInRepository.invalidateBookingCache()
            // Selected pks belong to the previous date, so memory and storage are both cleared.
            selectedAvailabilityPks.clear()
            checkInRepository.clearAvailabilitiesSelection()
            events.i(DateSelectedEvent(date))
            fetchAvailabilities()
        }
    }

    fun fetchAvailabilities() {
        // Screen has already changed so do nothing
        if (currentScreen == Screen.BOOKINGS) return

        if (isAnyDate) {
            setAvailabilities(listOf())
            return
        }

        // Only an explicit false counts as offline. A null value, before any network callback, is
        // treated as online.
        val isNotSwitchedOn = networkAvailable.value == false
        // Offline with offline mode not allowed re-emits the current list instead of fetching.
        if (isNotSwitchedOn && !checkInRepository.isOfflineModeAllowed) {
            setAvailabilities(availabilities.value.orEmpty())
            return
        }

        loading.i(true)

        // A failed fetch only hides loading and keeps the previous list.
        val onError: (Throwable) -> Unit = { loading.i(false) }

        checkInRepository.fetchAvailabilitiesByDate(selectedDate)
            .applySchedulers()
            .subscribeBy(
                onError = onError,
                onSuccess = { result ->
                    loading.i(false)
                    setAvailabilities(result)
                }
            )
            .addTo(disposables)
    }

    /**
     * Returns the text and the whole minutes elapsed. For example, 59.9 minutes gives (null, 59).
     * 125 minutes gives a time or date-time text and 125. A future time gives negative minutes and
     * null text.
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
        if (time.isEqual(now)) {
            return Pair(timeFormat.format(time.time), minutesDiff)
        }

        // Return the date and time
        return Pair(getDateTimeFormat(true, true).format(time.time), minutesDiff)
    }

    fun setAvailabilities(list: List<Availability>) {
        // Availabilities without bookings are dropped here, so every list path applies the same
        // filter.
        availabilities.i(list.filter { it.bookingCount > 0 })
    }

    fun mapToSections(list: List<Availability>): ArrayList<Section> {
        // Sections are keyed by start hour, -1 when there is no start time
        val sectionKey: (Availability) -> Int = { availability ->
            availability.startTime?.get(Calendar.HOUR_OF_DAY) ?: -1
        }
        val calendar = Calendar.getInstance()

        // Minutes are zeroed so a title shows the hour itself. For example, key 14 formats as
        // 14:00 in the company pattern.
        calendar[Calendar.MINUTE] = 0

        // groupBy keeps first-seen order, so the sections follow the comparator's order of the
        // sorted list.
        val sorted = list.sortedWith(SortComparator(sectionKey, 0))
        val hashMap = sorted.groupBy(sectionKey)
        val arrayList = ArrayList<Section>(hashMap.entries.size)

        for (entry in hashMap.entries) {
            calendar[Calendar.HOUR_OF_DAY] = entry.key

            val title = if (entry.key == -1) {
                ""
            } else {
                val languageTag = this.locale.toLanguageTag()
                val timeFormat = this.loggedInCompany?.timeFormat ?: TimePatternFormat.DEFAULT
                val timePattern = formatter.getTimePattern(
                    languageTag,
                    timeFormat,
                    false
                )

                SimpleDateFormat(timePattern).format(calendar.time)
            }
            // ROOT lowercasing gives the same result on any device locale.
            val lowerCase = title.lowercase(Locale.ROOT)
            val element = Section(lowerCase, entry.value)
            arrayList.add(element)
        }

        return arrayList
    }

    fun toggleSectionSelection(section: Section, selection: Boolean) {
        val selectedItems = selectedAvailabilityPks

        if (selection) {
            selectedItems.addAll(section.items.map { it.pk })
        } else {
            // A set makes each lookup during removal constant time.
            selectedItems.removeAll(section.items.map { it.pk }.toSet())
        }

        // Persisted on every toggle so onStart can restore it for the same date.
        checkInRepository.saveAvailabilitiesSelection(selectedItems.toList())

        // notify observers of change
        events.i(SectionItem(section))
    }

    fun toggleScanningStartedState(enabled: Boolean) {
        uiState.mutateSyncValue(this) { state -> state.copy(isScanningStarted = enabled) }
    }

    fun toggleCamera(isEnabled: Boolean) {
        checkInRepository.updateSettings(scanningViaCameraEnabled = isEnabled)
        events.i(CameraToggledEvent(isEnabled))
        uiState.mutateSyncValue(this) { state -> state.copy(isCameraEnabled = isEnabled) }
    }

    fun toggleConflicts(conflictsShown: Boolean) {
        uiState.mutateSyncValue(this) { state -> state.copy(isConflictsShown = conflictsShown) }
    }

    fun toggleOfflineMode(isEnabled: Boolean) {
        checkInRepository.updateSettings(isOfflineEnabled = isEnabled)
        events.i(OfflineModeChangedEvent())
        // A state object is posted only when enabled with no download pending. Otherwise null is
        // posted, which makes isOfflineMode false.
        if (isEnabled && !checkInSettings.shouldDownloadBookings) {
            offlineState.i(OfflineModeState())
        } else {
            offlineState.i(null)
        }
        // Must run after offlineState is set, because isOfflineMode reads it.
        uiState.mutateSyncValue(this) { state -> state.copy(isOfflineMode = isOfflineMode) }
        if (isEnabled && uiState.value?.isScanningEnabled == true) {
            checkInRepository.updateBookings()
        }
    }

    internal fun toggleScanningInitialisedState(
        isScanningInitialised: Boolean
    ) {
        uiState.mutateSyncValue(this) { state -> state.copy(isScanningInitialised = isScanningInitialised) }
    }

    internal fun onNetworkLost() {
        networkAvailable.l(false)
        uiState.mutateSyncValue(this) { state ->
            state.copy(isNetworkAvailable = false, isOfflineMode = isOfflineMode)
        }
    }

    internal fun onNetworkAvailable() {
        networkAvailable.l(true)
        uiState.mutateSyncValue(this) { state -> state.copy(isNetworkAvailable = true) }
        // Reload the availabilities if we are not on the bookings screen
        fetchAvailabilities()
    }

    fun onScanningDeviceConnectionChanged(isConnected: Boolean, performUsbCheck: Boolean) {
        scanningDeviceConnected = isConnected
        uiState.mutateSyncValue(this) { state -> state.copy(isScanningDeviceConnected = isConnected) }
        if (performUsbCheck) {
            showScanningDeviceAlertIfNeeded()
        }
    }

    internal fun onCodeScanned(code: String) {
        // Only process code if current screen is bookings screen
        if (currentScreen != Screen.BOOKINGS) return
        uiState.mutateSyncValue(this) { state -> state.copy(hasError = false) }
        var selectedDeviceCheckInItemPK: Long? = null
        if (deviceSpecificCheckInActive) {
            // Null when the statuses are not loaded or none matches the device URI.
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
            onError = { error -> events.i(error) },
            onSuccess = { result -> events.i(result) }
        )
    }

    internal fun changeStatus(
        code: String,
        status: Long?,
        booking: Boolean,
        multiScanningChoice: MultiScanningChoice,
        successEvent: Event?,
        errorEvent: Event?,
        didSelectDeviceCheckIn: Boolean
    ) {
        var selectedDeviceCheckInItemPK = status
        // An explicit status overrides the device-specific lookup.
        val fromScannerDevice = status == null && deviceSpecificCheckInActive
        if (fromScannerDevice) {
            selectedDeviceCheckInItemPK =
                checkInStatusesLiveData.value?.firstOrNull { checkInStatus ->
                    checkInStatus.uri == deviceSpecificCheckInStatusUri
                }?.pk
        }
        events.i(CheckInEvent())
        uiState.mutateSyncValue(this) { state -> state.copy(hasError = false, isScanningEnabled = false) }
        checkIn(
            code = code,
            deviceCheckInStatusPK = selectedDeviceCheckInItemPK,
            booking = booking,
            anyDate = true,
            playAnimation = true,
            dryRun = didSelectDeviceCheckIn,
            fromScannerDevice = fromScannerDevice,
            multiScanningChoice = multiScanningChoice,
            onError = { errorEvent?.let { trackEvent(it) } },
            onSuccess = { result ->
                successEvent?.let { trackEvent(it) }
                events.i(result)
            }
        )
    }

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
        events.i(CheckInEvent())
        // A missing status is sent as 0, with noDeviceStatus telling the repository it is absent.
        val statusPk = deviceCheckInStatusPK ?: 0L
        // The selection is copied, so later toggles do not change this request.
        val selectedPks = selectedAvailabilityPks.toList()
        val noDeviceStatus = deviceCheckInStatusPK == null
        // A null value, before any network callback, counts as online, as in fetchAvailabilities.
        val isOffline = networkAvailable.value == false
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
            .subscribeBy(
                onError = onError,
                onSuccess = onSuccess
            ).addTo(disposables)
    }

    private fun showScanningDeviceAlertIfNeeded() {
        // An ignored event is posted when no alert is due, so listeners always get a reply.
        if (!scanningDeviceConnected
            || currentScreen != Screen.BOOKINGS
            || checkInRepository.hasShownScanningDeviceAlert()
        ) {
            events.i(IgnoredEvent())
            return
        }
        events.i(ExternalDeviceConnectedEvent())
    }

    fun searchBookings(query: String) {
        // Disposing the previous search keeps its late results from overwriting the new query's.
        searchObserver?.dispose()
        // A blank query clears the results and never shows loading.
        if (query.isBlank()) {
            searchResults.i(EmptySearchEvent())
            return
        }
        loading.i(true)

        val onError: (Throwable) -> Unit = { searchResults.i(EmptySearchEvent()) }

        val observer =
            checkInRepository.searchBookings(query)
                .applySchedulers()
                .doFinally { loading.i(false) }
                .subscribeBy(
                    onError = onError,
                    onSuccess = { bookings -> searchResults.i(bookings) }
                )
        observer.addTo(disposables)
        searchObserver = observer
    }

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
        val option =
            when {
                // Both flags pick SHORT. isDateOnly alone picks SHORT_FULL_YEAR. Otherwise LONG is
                // used.
                isDateOnly && isTimeOnly -> Formatter.Option.SHORT
                isDateOnly -> Formatter.Option.SHORT_FULL_YEAR
                else -> Formatter.Option.LONG
            }
        val pattern = formatter.getDateTimePattern(lang, format, option)
        return SimpleDateFormat(pattern)
    }

    fun formatCurrency(cents: Float): String {
        val currCompany = currentCompany ?: return ""
        val currCode = currCompany.processorCurrency
        val lang = currCompany.locale
        val isAdmin = userRepository.isAdmin()
        // Cents become units, for example 1999f becomes 19.99. With no current company the result
        // is an empty string.
        val value = cents / 100
        return formatter.formatCurrency(value, currCode, lang, isAdmin)
    }

    enum class Screen {
        AVAIL_LIST,
        BOOKINGS,
        CONFLICTS
    }

    internal fun trackEvent(event: Event) {
        analytics.track(event, null)
    }
}
