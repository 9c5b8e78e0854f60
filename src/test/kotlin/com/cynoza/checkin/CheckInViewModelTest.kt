/*
 * Tests the check-in view model directly, taken from Koin after the same login and company page
 * setup as the screen tests. After each call whose results are posted, idle() drains the main
 * looper. The tests cover which screen accepts scans, how a date change treats a pending
 * selection, the filtering and grouping of availabilities, elapsed-time formatting, offline mode
 * with and without a pending download, and blank searches.
 */
package com.cynoza.checkin

import android.os.Looper
import com.cynoza.AppTestSupport
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.checkin.viewmodel.CheckInViewModel.Screen
import com.cynoza.data.checkin.model.Availability
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DateSelectedEvent
import unnamed.DateSelectionPendingEvent
import unnamed.EmptySearchEvent

/** The view model's rules that the scanning screens rest on. */
@RunWith(RobolectricTestRunner::class)
class CheckInViewModelTest {
    private lateinit var support: AppTestSupport
    /**
     * Taken from Koin, so tearDown calls onCleared by hand.
     */
    private lateinit var viewModel: CheckInViewModel

    @Before
    fun setUp() {
        support = AppTestSupport()
        support.logIn()
        support.openCompanyPage()
        viewModel = support.koin.get()
    }

    @After
    fun tearDown() {
        try {
            // No owner clears this view model, so onCleared is called here; the finally still
            // stops the support if it throws.
            if (::viewModel.isInitialized) viewModel.onCleared()
        } finally {
            if (::support.isInitialized) support.stop()
        }
    }

    /**
     * Runs the messages already due on the main looper, so values the view model posts can be
     * read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds an availability for today at the given hour, with the same start and end, while the
     * minutes stay those of the current time.
     */
    private fun availability(pk: Long, hour: Int, bookings: Int) = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, hour) }
        .let { Availability(pk, "", null, it, it, 0, false, bookingCount = bookings) }

    @Test
    fun scansCountOnlyOnTheBookingsScreenAndADateChangeWaitsForAPendingSelection() {
        CheckInViewModel.setScreen(Screen.AVAIL_LIST)
        // On the availability list a scan is ignored, so processing stays false.
        viewModel.onCodeScanned("HB-1001-A")
        assertFalse(viewModel.uiState.value!!.processing)

        viewModel.selectedAvailabilityPks += 100L
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // With selectionDone false, a date change only raises a pending event and keeps the
        // selected pk 100.
        viewModel.setSelectedDate(tomorrow, selectionDone = false)
        idle()
        assertTrue(viewModel.events.value is DateSelectionPendingEvent)
        assertEquals(setOf(100L), viewModel.selectedAvailabilityPks)

        // With selectionDone true, the selection is cleared and the new date is taken.
        viewModel.setSelectedDate(tomorrow, selectionDone = true)
        idle()
        assertTrue(viewModel.events.value is DateSelectedEvent)
        assertTrue(viewModel.selectedAvailabilityPks.isEmpty())
        assertEquals(tomorrow[Calendar.DAY_OF_YEAR], viewModel.selectedDate[Calendar.DAY_OF_YEAR])
    }

    @Test
    fun listsDropEmptyAvailabilitiesAndGroupByStartHour() {
        // Availabilities without bookings are dropped and the rest keep their order: pk 2 has 0
        // bookings and goes, leaving 1 and 3.
        viewModel.setAvailabilities(listOf(availability(1, 9, 2), availability(2, 14, 0), availability(3, 9, 1)))
        idle()
        assertEquals(listOf(1L, 3L), viewModel.availabilities.value!!.map { it.pk })

        // Sections are ordered by start hour, earliest first: the 9 o'clock section holds pk 2,
        // and the 14 o'clock section holds 1 and 3 in input order.
        val sections = viewModel.mapToSections(listOf(availability(1, 14, 1), availability(2, 9, 1), availability(3, 14, 1)))
        assertEquals(listOf(listOf(2L), listOf(1L, 3L)), sections.map { section -> section.items.map { it.pk } })

        val tenMinutesAgo = Calendar.getInstance().apply { add(Calendar.MINUTE, -10) }
        // Ten minutes back gives no hour part and 10 minutes.
        assertEquals(null to 10, viewModel.formatElapsedTime(tenMinutesAgo))
    }

    @Test
    fun offlineModeWaitsForTheDownloadAndABlankSearchClearsTheResults() {
        // While bookings still have to be downloaded, turning offline mode on leaves offlineState
        // null and both flags false.
        viewModel.toggleOfflineMode(true)
        idle()
        // Bookings are still to be downloaded, so scans are not yet resolved offline.
        assertNull(viewModel.offlineState.value)
        assertFalse(viewModel.isOfflineMode)
        assertFalse(viewModel.deviceSpecificCheckInActive)
        viewModel.toggleOfflineMode(false)
        idle()
        assertFalse(viewModel.uiState.value!!.offline)

        // A query of only spaces gives EmptySearchEvent and leaves loading without a value.
        viewModel.searchBookings("  ")
        idle()
        assertTrue(viewModel.searchResults.value is EmptySearchEvent)
        assertEquals(null, viewModel.loading.value)
    }

    @Test
    fun offlineModeWithTheBookingsAlreadyDownloadedShowsAtOnce() {
        // With no download due, offline mode shows in the UI state at once.
        viewModel.checkInRepository.updateSettings(shouldDownloadBookings = false)
        viewModel.toggleOfflineMode(true)
        idle()
        assertTrue(viewModel.uiState.value!!.offline)
        viewModel.toggleOfflineMode(false)
        idle()
        assertFalse(viewModel.uiState.value!!.offline)
    }
}
