/*
 * Handles a picked date, where null stands for any date. It logs an analytics event when the
 * choice crosses between any-date and a specific date, always logs a date change, then stores the
 * choice in the view model.
 */
package com.cynoza.checkin.ui.availabilities

import com.cynoza.analytics.Analytics
import java.util.Calendar
import unnamed.logEvent

internal class DateSelectedCallback(private val fragment: AvailabilitiesListFragment):
    (Calendar?) -> Unit {
    override fun invoke(calendar: Calendar?) {
        // No crossing event is logged for specific-to-specific or any-to-any changes.
        when {
            fragment.viewModel.isAnyDate && calendar != null ->
                fragment.activity?.logEvent(Analytics.Event.QR_AVAILABILITY_SPECIFIC_DATE, null)

            !fragment.viewModel.isAnyDate && calendar == null ->
                fragment.activity?.logEvent(Analytics.Event.QR_AVAILABILITY_ANY_DATE, null)
        }

        fragment.activity?.logEvent(Analytics.Event.QR_AVAILABILITY_DATE_CHANGED, null)
        // Runs after the logging, so the isAnyDate checks above see the state from before this
        // selection.
        fragment.viewModel.setSelectedDate(calendar, false)
    }
}
