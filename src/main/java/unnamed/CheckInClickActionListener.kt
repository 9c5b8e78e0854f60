/*
 * One View.OnClickListener serves three check-in actions, picked by kind, with owner and target
 * cast to the types that kind needs. Kind 0 opens the QR scanning help page. Kind 1 toggles
 * between selecting every loaded availability and clearing the selection. Kind 3 applies a chosen
 * check-in status to a booking and closes the selector. Each kind reaches its data through the
 * owner's view model.
 */
package unnamed

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import com.cynoza.analytics.Analytics.Event
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.checkin.ui.availabilities.AvailabilitiesItemViewHolder
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.cynoza.checkin.ui.checkin.CheckInStatusSelectorFragment
import com.cynoza.data.checkin.model.CheckInStatus
import com.cynoza.network.model.MultiScanningChoice
import java.util.SortedSet

/**
 * The check-in screens' kinds of the shared click listener: 0, 1 and 3 of ClickActionListener2
 * (moved here, with their numbers, so that the check-in screens build before the other screens
 * that class serves).
 */
class CheckInClickActionListener(
    val kind: Int,
    val owner: Any?,
    val target: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
        0 -> {
            val holder = owner as AvailabilitiesItemViewHolder
            val textView = target as TextView
            val tabs = CustomTabsIntent.Builder().build()
            // The help screen is tracked before the page opens in a custom tab, which is launched
            // from the text view's context.
            holder.viewModel.analytics.trackScreen(Screen.EMPTY_SCANNING_AVAILABILITIES_FAQ)
            tabs.launchUrl(textView.context, Uri.parse(holder.viewModel.qrScanningHelpUrl))
        }
        1 -> {
            val fragment = owner as AvailabilitiesListFragment
            val binding = target as BindingHolder
            val viewModel = fragment.viewModel

            // The selection set belongs to the view model and is changed in place, so the adapter
            // reads the new state when it rebinds.
            val set = viewModel.selectedAvailabilityPks as SortedSet<Long>
            val repository = viewModel.checkInRepository
            // An empty selection means select all: every loaded pk is added, then saved. If no
            // availabilities are loaded, an empty list is saved. Any existing selection, even a
            // single item, is cleared instead; for example, {3} becomes {}.
            if (set.isEmpty()) {
                val availabilities = viewModel.availabilities.value
                if (availabilities != null) {
                    set.addAll(availabilities.map { it.pk })
                }
                repository.saveAvailabilitiesSelection(set.toList())
            } else {
                set.clear()
                repository.clearAvailabilitiesSelection()
            }
            // The whole list is rebound, then the select button is updated from the new set.
            fragment.adapter.notifyDataSetChanged()
            with(fragment) { binding.updateSelectButton() }

            // The logged event follows the clicked view's selected flag as it reads at this point,
            // not which branch ran above.
            fragment.activity?.logEvent(
                if (v.isSelected) {
                    Event.QR_AVAILABILITY_SELECT_ALL
                } else {
                    Event.QR_AVAILABILITY_CLEAR_ALL
                },
                null
            )
        }
        3 -> {
            val fragment = owner as CheckInStatusSelectorFragment
            val status = target as CheckInStatus
            val viewModel = fragment.viewModel
            // The status is applied to the first customer's check-in code as a dry run, with the
            // all-success and all-error events. first() throws if the booking has no customers.
            viewModel.changeStatus(
                fragment.booking.customers.first().checkInCode,
                status.pk,
                true,
                MultiScanningChoice.DRY_RUN,
                Event.QR_CUSTOM_CHECKIN_ALL_SUCCESS,
                Event.QR_CUSTOM_CHECKIN_ALL_ERROR,
                false
            )
            // The custom-state event is logged here unconditionally, then the selector is
            // dismissed.
            fragment.activity?.logEvent(Event.QR_CUSTOM_CHECKIN_CUSTOM_STATE, null)
            fragment.dismiss()
        }
        }
    }
}
