/*
 * Raises the multi-scan count for the action's QR code through the shared view model, with no
 * analytics events attached; when the action has no QR code, the tap does nothing.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import com.cynoza.network.model.MultiScanningChoice

class AddScanClickListener(
    private val holder: CheckInActionViewHolder
) : (View) -> Unit {
  override fun invoke(view: View) {
    holder.viewModel.changeStatus(
        qrCode = holder.checkInAction.qrCode ?: return,
        status = null,
        isAllTickets = false,
        multiScanningChoice = MultiScanningChoice.INCREASE,
        analyticsSuccess = null,
        analyticsError = null,
        isMultiScan = true
    )
  }
}
