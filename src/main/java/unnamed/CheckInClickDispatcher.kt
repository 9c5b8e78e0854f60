/*
 * One View.OnClickListener handles seven check-in clicks, chosen by kind, with target cast to that
 * kind's holder or fragment. Kinds 0 and 1 change the availability selection kept in the view
 * model, for a whole section or for one row. Kinds 3, 4 and 6 open a booking through
 * CheckInActivity's static callback and call onCompanySelected. Kinds 7 and 8 open the booking
 * search or close the status selector, and any other kind does nothing.
 */
package unnamed

import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.CheckInActivity
import com.cynoza.checkin.ui.availabilities.AvailabilitiesItemViewHolder
import com.cynoza.checkin.ui.checkin.CheckInActionViewHolder
import com.cynoza.checkin.ui.checkin.CheckInFragment
import com.cynoza.checkin.ui.checkin.CheckInStatusSelectorFragment
import com.cynoza.checkin.ui.conflicts.CheckInConflictViewHolder
import com.cynoza.checkin.ui.search.BookingSearchFragment
import java.util.SortedSet

/**
 * The check-in screens' kinds of the merged click listener: 0, 1, 3, 4, 6, 7 and 8 of
 * ClickDispatcher (moved here, with their numbers, so that the check-in screens build before the
 * other screens that class serves).
 */
class CheckInClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
        0 -> {
            val holder = target as SectionHeaderViewHolder
            // A header that has no section ignores the click.
            val section = holder.section ?: return
            val viewModel = holder.viewModel
            // The section counts as selected only when every one of its pks is in the selection.
            // For example, items 4 and 7 with selection {4} are not all selected, so the tap
            // selects the section. A section with no items always counts as all selected, so it
            // takes the unselect path.
            val allAvailabilitiesSelected = viewModel.selectedAvailabilityPks.containsAll(
                section.items.map { it.pk }
            )
            if (allAvailabilitiesSelected) {
                viewModel.toggleSectionSelection(section, false)
                viewModel.trackEvent(Analytics.Event.QR_AVAILABILITY_GROUP_UNSELECTED)
            } else {
                viewModel.toggleSectionSelection(section, true)
                viewModel.trackEvent(Analytics.Event.QR_AVAILABILITY_GROUP_SELECTED)
            }
        }
        1 -> {
            val holder = target as AvailabilitiesItemViewHolder
            // A row that isn't bound to an availability ignores the tap.
            holder.currentAvailability?.let { availability ->
                val viewModel = holder.viewModel
                val selected = viewModel.selectedAvailabilityPks as SortedSet<Long>
                // The pk is toggled in the view model's shared set and the full set is then saved,
                // so the stored selection matches the set after every tap.
                val checked = selected.contains(availability.pk)

                if (checked) {
                    selected.remove(availability.pk)
                } else {
                    selected.add(availability.pk)
                }

                viewModel.checkInRepository.saveAvailabilitiesSelection(selected.toList())
                viewModel.events.postValue(AvailabilityChangedEvent(availability))

                // Reflect the new selection state on the check box.
                holder.checkbox.isChecked = !checked
            }
        }
        3 -> {
            val holder = target as BookingViewHolder
            holder.viewModel.trackEvent(Analytics.Event.BOOKING_SEARCH_VIEW_INFO)
            // The callback is static and nullable: with no host registered the booking isn't
            // opened, but onCompanySelected and the tracking still run.
            CheckInActivity.callback?.openBooking(
                holder.viewModel.companyShortname,
                holder.booking.contactPk,
                holder.booking.uuid,
            )
            holder.viewModel.onCompanySelected()
        }
        4 -> {
            val holder = target as CheckInActionViewHolder
            val action = holder.checkInAction
            // A rebooked booking opens under its rebooked UUID. An action with no booking does
            // nothing, not even the tracking.
            action.booking?.let { booking ->
                CheckInActivity.callback?.openBooking(
                    holder.viewModel.companyShortname,
                    booking.contactPk,
                    booking.rebookedUUID ?: booking.uuid,
                )
                holder.viewModel.onCompanySelected()
                holder.viewModel.trackEvent(Analytics.Event.QR_SCAN_ACTION_VIEW_INFO)
            }
        }
        6 -> {
            val holder = target as CheckInConflictViewHolder
            val action = holder.checkInAction
            // Works like kind 4 but for a conflict row, with its own tracked event.
            action.booking?.let { booking ->
                CheckInActivity.callback?.openBooking(
                    holder.viewModel.companyShortname,
                    booking.contactPk,
                    booking.rebookedUUID ?: booking.uuid,
                )

                holder.viewModel.onCompanySelected()
                holder.viewModel.trackEvent(Analytics.Event.SCAN_CONFLICT_ACTION_VIEW_INFO)
            }
        }
        7 -> {
            val fragment = target as CheckInFragment
            // The search sheet is shown only while the fragment is added, because
            // parentFragmentManager throws for a fragment that isn't attached to a manager. The
            // event is logged either way.
            if (fragment.isAdded) {
                BookingSearchFragment().show(
                    fragment.parentFragmentManager,
                    "search"
                )
            }
            fragment.activity?.logEvent(
                Analytics.Event.QR_SCAN_SEARCH_BOOKINGS, null
            )
        }
        // If the fragment has no activity, the close is not logged.
        8 -> {
            (target as CheckInStatusSelectorFragment).dismiss()
            (target as CheckInStatusSelectorFragment).activity?.
            logEvent(Analytics.Event.QR_CUSTOM_CHECKIN_CLOSED, null)
        }
        else -> {}
        }
    }
}
