/*
 * Asks the view model to check in all tickets of the action's booking, keyed by the first
 * customer's check-in code with a DRY_RUN choice, then tracks the tap.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.network.model.MultiScanningChoice

class CheckInAllClickListener(
    private val holder: CheckInActionViewHolder
) : (View) -> Unit {
  override fun invoke(view: View) {
    // A null booking returns before both calls, and an empty customers list makes first() throw.
    holder.viewModel.changeStatus(
        qrCode = (holder.checkInAction.booking ?: return).customers.first().checkInCode,
        status = null,
        isAllTickets = true,
        multiScanningChoice = MultiScanningChoice.DRY_RUN,
        analyticsSuccess = Analytics.Event.QR_CHECKIN_ALL_SUCCESS,
        analyticsError = Analytics.Event.QR_CHECKIN_ALL_ERROR,
        isMultiScan = false
    )
    holder.viewModel.trackEvent(
        Analytics.Event.QR_SCAN_ACTION_CHECKIN_ALL
    )
  }
}
