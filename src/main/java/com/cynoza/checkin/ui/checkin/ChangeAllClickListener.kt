/*
 * Posts the action's booking as a BookingEvent on the view model's events, then tracks the custom
 * check-in event; when there is no booking, neither call runs.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import com.cynoza.analytics.Analytics
import unnamed.BookingEvent

class ChangeAllClickListener(
    private val holder: CheckInActionViewHolder
): (View) -> Unit {
  override fun invoke(view: View) {
    holder.viewModel.events.postValue(
        BookingEvent(holder.checkInAction.booking ?: return)
    )
    holder.viewModel.trackEvent(
        Analytics.Event.QR_SCAN_ACTION_CUSTOM_CHECKIN
    )
  }
}
