/*
 * Asks the view model to check out all tickets of the action's booking, using status 0 and the
 * first customer's check-in code with a DRY_RUN choice, then tracks the tap.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.network.model.MultiScanningChoice

class UncheckAllClickListener(
    private val holder: CheckInActionViewHolder
): (View) -> Unit {
  override fun invoke(view: View) {
    // Disabling happens before the arguments are evaluated, so it takes effect even when the
    // booking is null and the method returns early.
    view.isEnabled = false
    holder.viewModel.changeStatus(
        qrCode = (holder.checkInAction.booking ?: return).customers.first().checkInCode,
        status = 0L,
        isAllTickets = true,
        multiScanningChoice = MultiScanningChoice.DRY_RUN,
        analyticsSuccess = Analytics.Event.QR_CHECKOUT_ALL_SUCCESS,
        analyticsError = Analytics.Event.QR_CHECKOUT_ALL_ERROR,
        isMultiScan = false
    )
    holder.viewModel.trackEvent(
        Analytics.Event.QR_SCAN_ACTION_CHECKOUT_ALL
    )
  }
}
