/*
 * Binds one check-in list row: bindActions derives the set of ActionButton values that apply to a
 * CheckInAction, then sets visibility and enabled state on each button view. Button listeners are
 * built once per holder and attached as the views are looked up at construction. The enabled state
 * mostly comes from the inherited checkinActionsState, compared against Active, or against
 * Restricted when the view model's isAnyDate is set. updateButtonPair keeps each check-in/uncheck
 * pair mutually exclusive.
 */
package com.cynoza.checkin.ui.checkin

import android.view.View
import android.widget.TextView
import com.cynoza.checkin.ui.general.CheckinActionsState.Active
import com.cynoza.checkin.ui.general.CheckinActionsState.Restricted
import com.cynoza.checkin.ui.general.allCheckedIn
import com.cynoza.checkin.ui.general.hasCheckedInWithCode
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.checkin.viewmodel.CheckInViewModel.ActionButton
import com.cynoza.data.checkin.CheckInMode
import com.cynoza.data.checkin.model.CheckInAction
import com.cynoza.network.model.CheckInErrorCode
import unnamed.CheckInActionViewHolder as BaseCheckInActionViewHolder
import unnamed.CheckInClickDispatcher
import unnamed.ResourceIds
import unnamed.hide
import unnamed.setDebouncedClickListener
import unnamed.show

class CheckInActionViewHolder(itemView: View, viewModel: CheckInViewModel) :
    BaseCheckInActionViewHolder(itemView, viewModel) {
    /**
     * Kotlin runs property initializers in declaration order, so these listeners must stay above
     * the button fields whose apply blocks pass them on; moved below, those blocks would read them
     * before they are assigned.
     */
    private val addScanListener = AddScanClickListener(this)
    private val removeScanListener = RemoveScanClickListener(this)
    private val checkInAllListener = CheckInAllClickListener(this)
    private val uncheckAllListener = UncheckAllClickListener(this)
    private val checkInListener = CheckInClickListener(this)
    private val uncheckListener = UncheckClickListener(this)
    private val changeAllListener = ChangeAllClickListener(this)

    /** Opens the booking in the web container. */
    fun goToBooking(view: View) = CheckInClickDispatcher(this, 4).onClick(view)
    private val timestampText = itemView.requireViewById<TextView>(
        ResourceIds.textTimestamp
    )
    /**
     * Uses a plain click listener, unlike the other buttons, which all go through
     * setDebouncedClickListener (300L for scan and change-all buttons, 500L for the check-in
     * pair).
     */
    private val goToBookingButton = itemView.requireViewById<View>(
        ResourceIds.btGoToBooking
    ).apply { setOnClickListener(::goToBooking) }
    private val btAddScan = itemView.requireViewById<View>(
        ResourceIds.btAddScan
    ).apply { setDebouncedClickListener(300L, this, addScanListener) }
    private val btRemoveScan = itemView.requireViewById<View>(
        ResourceIds.btRemoveScan
    ).apply { setDebouncedClickListener(300L, this, removeScanListener) }
    private val btCheckInAll = itemView.requireViewById<View>(
        ResourceIds.btCheckInAll
    ).apply { setDebouncedClickListener(500L, this, checkInAllListener) }
    private val btUncheckAll = itemView.requireViewById<View>(
        ResourceIds.btUncheckAll
    ).apply { setDebouncedClickListener(500L, this, uncheckAllListener) }
    private val btCheckIn = itemView.requireViewById<View>(
        ResourceIds.btCheckIn
    ).apply { setDebouncedClickListener(500L, this, checkInListener) }
    private val btUncheck = itemView.requireViewById<View>(
        ResourceIds.btUncheck
    ).apply { setDebouncedClickListener(500L, this, uncheckListener) }
    private val btChangeAll = itemView.requireViewById<View>(
        ResourceIds.btChangeAll
    ).apply { setDebouncedClickListener(300L, this, changeAllListener) }

    override fun bindActions(action: CheckInAction) {
        val booking = action.booking
        // A null booking yields an empty list, so every button below ends up hidden or disabled,
        // apart from the check-in slot that updateButtonPair leaves shown but disabled in customer
        // mode.
        val availableButtons = if (booking == null) emptyList<ActionButton>() else mutableListOf<ActionButton>().apply {
            // Whole-booking mode, an unsynced action or absent multiscan data all make the row act
            // on the whole booking, which also rules out the per-scan buttons.
            val isSinglecheckIn =
                viewModel.checkInMode == CheckInMode.WHOLE_BOOKING || !action.synced || action.multiscanData == null
            val qrCode = action.qrCode
            val hasQrCode = !isSinglecheckIn && qrCode != null

            // For these error codes only viewing the booking is offered, and CUSTOM_CHECK_IN is
            // withheld, which also keeps btChangeAll disabled.
            if (action.errorCode in arrayOf(
                    CheckInErrorCode.TRY_AGAIN_LATER,
                    CheckInErrorCode.CHECKIN_EXPIRED,
                    CheckInErrorCode.NOT_FOUND,
                    CheckInErrorCode.TRANSACTION_LIMIT_REACHED
                )
            )
                plusAssign(ActionButton.VIEW_BOOKING)
            else
                addAll(listOf(ActionButton.VIEW_BOOKING, ActionButton.CUSTOM_CHECK_IN))

            // Offers whichever bulk action changes the booking: UNCHECK_ALL once every guest is
            // checked in, otherwise CHECK_IN_ALL.
            if (isSinglecheckIn)
                add(
                    if (booking.allCheckedIn()) ActionButton.UNCHECK_ALL
                    else ActionButton.CHECK_IN_ALL
                )

            // Example: customer mode, synced, multiscan data and QR code present, not updated, no
            // listed error gives VIEW_BOOKING, CUSTOM_CHECK_IN, one of the individual pair,
            // ADD_SCAN and REMOVE_SCAN.
            if (viewModel.checkInMode == CheckInMode.CUSTOMER && qrCode != null && action.isUpdated.not())
                add(
                    if (booking.hasCheckedInWithCode(qrCode)) ActionButton.UNCHECK_INDIVIDUAL
                    else ActionButton.CHECK_IN_INDIVIDUAL
                )

            if (hasQrCode) {
                add(ActionButton.ADD_SCAN)
                add(ActionButton.REMOVE_SCAN)
            }
        }.toList()

        val multiData = action.multiscanData

        goToBookingButton.isEnabled =
            availableButtons.contains(ActionButton.VIEW_BOOKING) && checkinActionsState == Active
        btAddScan.visibility =
            if (availableButtons.contains(ActionButton.ADD_SCAN)) View.VISIBLE else View.GONE

        // Elvis binds tighter than the comparison, so a null maxScanAmount means no upper limit;
        // e.g. scanAmount 2 with max 2 disables the button.
        btAddScan.isEnabled = checkinActionsState == Active && multiData != null &&
                multiData.scanAmount < multiData.maxScanAmount ?: Int.MAX_VALUE &&
                !action.maxLimitReached && action.expired.not() && action.noShow.not()

        btRemoveScan.visibility =
            if (availableButtons.contains(ActionButton.REMOVE_SCAN)) View.VISIBLE else View.GONE

        // Removing needs at least one recorded scan, so scanAmount 0 keeps this disabled even when
        // the button is visible.
        btRemoveScan.isEnabled =
            checkinActionsState == Active && multiData != null && multiData.scanAmount > 0 &&
                    action.minLimitReached.not() && action.expired.not() && action.noShow.not()

        // isAnyDate lowers the required state from Active to Restricted; the same rule applies
        // inside updateButtonPair.
        val changeAllEnabled = availableButtons.contains(ActionButton.CUSTOM_CHECK_IN) &&
                if (viewModel.isAnyDate) checkinActionsState.atLeast(Restricted)
                else checkinActionsState.atLeast(Active)

        btChangeAll.isEnabled = changeAllEnabled

        updateButtonPair(
            availableButtons,
            btCheckInAll,
            btUncheckAll,
            ActionButton.CHECK_IN_ALL,
            ActionButton.UNCHECK_ALL,
            false
        )

        // Only customer mode passes true, keeping a disabled individual check-in button visible
        // when neither individual action applies.
        updateButtonPair(
            availableButtons,
            btCheckIn,
            btUncheck,
            ActionButton.CHECK_IN_INDIVIDUAL,
            ActionButton.UNCHECK_INDIVIDUAL,
            viewModel.checkInMode == CheckInMode.CUSTOMER
        )
    }

    /**
     * At most one button of the pair is visible; check-in wins if both actions were ever listed.
     */
    private fun updateButtonPair(
        availableButtons: List<ActionButton>,
        checkInButton: View,
        uncheckButton: View,
        checkInAction: ActionButton,
        uncheckAction: ActionButton,
        enableCheckIn: Boolean
    ) {
        if (availableButtons.contains(checkInAction)) {
            checkInButton.show()
            checkInButton.isEnabled =
                if (viewModel.isAnyDate) checkinActionsState.atLeast(Restricted)
                else checkinActionsState.atLeast(Active)

            uncheckButton.hide()
        } else if (availableButtons.contains(uncheckAction)) {
            uncheckButton.show()
            uncheckButton.isEnabled =
                if (viewModel.isAnyDate) checkinActionsState.atLeast(Restricted)
                else checkinActionsState.atLeast(Active)

            checkInButton.hide()
        } else {
            // The check-in button stays shown but disabled here, so the slot does not disappear;
            // otherwise both buttons are hidden.
            if (enableCheckIn) {
                checkInButton.show()
                checkInButton.isEnabled = false
            } else {
                checkInButton.hide()
            }

            uncheckButton.hide()
        }
    }
}
