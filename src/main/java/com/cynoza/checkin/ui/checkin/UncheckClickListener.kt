/*
 * Checks out the one customer whose QR code the action holds, with status 0 and a DECREASE choice
 * plus check-out analytics events, then tracks the tap.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.network.model.MultiScanningChoice

class UncheckClickListener(
    private val holder: CheckInActionViewHolder
): (View) -> Unit {
  override fun invoke(view: View) {
    // The view is disabled before the QR code check, so it stays disabled even when that check
    // returns early.
    view.isEnabled = false
    holder.viewModel.changeStatus(
        qrCode = holder.checkInAction.qrCode ?: return,
        status = 0L,
        isAllTickets = false,
        multiScanningChoice = MultiScanningChoice.DECREASE,
        analyticsSuccess = Analytics.Event.QR_CHECKOUT_CUSTOMER_SUCCESS,
        analyticsError = Analytics.Event.QR_CHECKOUT_CUSTOMER_ERROR,
        isMultiScan = false
    )
    holder.viewModel.trackEvent(
        Analytics.Event.QR_SCAN_ACTION_CHECKOUT_CUSTOMER
    )
  }
}
