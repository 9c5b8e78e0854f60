/*
 * Handles a click in one of two ways chosen by funType. A value of 0 reloads availabilities
 * through the fragment's view model. Any other value moves the flow to the bookings screen,
 * signals a refresh, refreshes stored bookings when offline mode is on, and logs an analytics
 * event.
 */
package unnamed

import android.os.Bundle
import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.cynoza.checkin.viewmodel.CheckInViewModel
import java.util.Calendar

class AvailabilitiesClickListener(
    private val fragment: AvailabilitiesListFragment,
    private val funType: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (funType) {
            0 -> {
                fragment.viewModel.fetchAvailabilities()
            }

            else -> {
                with(fragment.viewModel) {
                    // currentScreen is set through the CheckInViewModel class rather than this
                    // instance, so every reader of it sees the change.
                    CheckInViewModel.currentScreen = CheckInViewModel.Screen.BOOKINGS
                    // Set, not posted: the download below posts its status to the same LiveData
                    // from an IO thread, and a later post replaces one not yet delivered.
                    events.value = RefreshSignal()
                    if (isOfflineEnabled) {
                        checkInRepository.updateBookings()
                    }
                    // With no attached activity the event is not logged, but the steps above still
                    // run. isAnyDate is tested first, so any_date is logged even when the selected
                    // date is today.
                    fragment.activity?.logEvent(Analytics.Event.QR_AVAILABILITY_GO_FORWARD, Bundle().apply {
                        putString (
                            "default",
                            when {
                                isAnyDate -> "any_date"
                                selectedDate.isSameDayAs(Calendar.getInstance()) -> "true"
                                else -> "false"
                            }
                        )
                    })
                }
            }
        }
    }
}
