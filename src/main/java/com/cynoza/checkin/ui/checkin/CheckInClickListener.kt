/*
 * Checks in the one customer whose QR code the action holds by asking the view model to increase
 * the scan count, then tracks the tap.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.network.model.MultiScanningChoice

class CheckInClickListener(
    private val holder: CheckInActionViewHolder
) : (View) -> Unit {
  override fun invoke(view: View) {
    // A null QR code returns before either call, so nothing is sent or tracked.
    holder.viewModel.changeStatus(
        qrCode = holder.checkInAction.qrCode ?: return,
        status = null,
        isAllTickets = false,
        multiScanningChoice = MultiScanningChoice.INCREASE,
        analyticsSuccess = Analytics.Event.QR_CHECKIN_CUSTOMER_SUCCESS,
        analyticsError = Analytics.Event.QR_CHECKIN_CUSTOMER_ERROR,
        isMultiScan = false
    )
    holder.viewModel.trackEvent(
        Analytics.Event.QR_SCAN_ACTION_CHECKIN_CUSTOMER
    )
  }
}
