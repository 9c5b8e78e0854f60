/*
 * Renders one check-in conflict item in a list: it wires two buttons that act on the bound
 * check-in action's booking, and appends one red caption row per conflict reason into a container.
 * A go-to-booking click is dropped when the view model blocks it as offline or when the action has
 * no booking. A resolve click passes the booking key to the repository and then records an
 * analytics event. bindActions gates only the go-to-booking button on the actions state. Each
 * addConflictReason call adds a row without clearing earlier ones.
 */
package com.cynoza.checkin.ui.conflicts

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.general.CheckinActionsState
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.db.CheckInConflictEntity
import com.cynoza.data.checkin.model.CheckInAction
import unnamed.CheckInActionViewHolder
import unnamed.CheckInClickDispatcher
import unnamed.ColorResources
import unnamed.R.drawable as DrawableIds
import unnamed.R.layout as LayoutIds
import unnamed.ResourceIds
import unnamed.ViewUtils

class CheckInConflictViewHolder(view: View, viewModel: CheckInViewModel) : CheckInActionViewHolder(view, viewModel) {

    private val conflictsContainer: LinearLayout = view.requireViewById(ResourceIds.conflictsContainer)

    private val btGoToBooking: View = view.requireViewById<View>(ResourceIds.btGoToBooking).apply { setOnClickListener {
        // Returns early whenever preventActionWhileOffline reports true, so no dispatch happens in
        // that case.
        if(viewModel.preventActionWhileOffline()) return@setOnClickListener

        val booking = checkInAction.booking
        if(booking != null)
            // A new dispatcher is built on each click from this holder and the code 6, and is
            // given the clicked button as its view.
            CheckInClickDispatcher(this@CheckInConflictViewHolder, 6).onClick(this)
    }}

    /**
     * The handler is registered through ViewUtils.onDebouncedClick with a 500L interval rather
     * than a plain click listener.
     */
    private val btResolve: View = view.requireViewById<View>(ResourceIds.btResolveConflict).apply { ViewUtils.onDebouncedClick(500L, this) {
        val booking = checkInAction.booking
        // booking?.pk is null when the action has no booking, and that null is passed to
        // resolveConflicts unchanged.
        viewModel.checkInRepository.resolveConflicts(booking?.pk)
        viewModel.trackEvent(Analytics.Event.SCAN_CONFLICT_DISMISS)
    }}

    override fun bindActions(checkInAction: CheckInAction) {
        // Only CheckinActionsState.Active enables navigation, while resolve is re-enabled on every
        // bind whatever the state.
        val activeState = checkinActionsState == CheckinActionsState.Active
        btGoToBooking.isEnabled = activeState
        btResolve.isEnabled = true

    }

    fun addConflictReason(inflater: LayoutInflater, conflict: CheckInConflictEntity){
        // The row is inflated with a null parent, so it stays detached until addView at the end.
        val conflictReasonCaption = inflater.inflate(LayoutIds.item_conflict_reason_caption, null).apply {
            with(itemView.resources){
                with(requireViewById<TextView>(ResourceIds.textConflictReason)){
                    text = conflict.reason

                    // LinearLayout has no setTextColor, so that call inside this block resolves to
                    // the reason TextView from the enclosing with.
                    with(this@apply.requireViewById<LinearLayout>(ResourceIds.conflictReasonContainer)){
                        setBackgroundResource(DrawableIds.round_text_background)
                        ViewUtils.setBackgroundTint(ColorResources.red, this)
                        setTextColor(getColor(android.R.color.white, null))
                    }

                    setCompoundDrawablesWithIntrinsicBounds(DrawableIds.ic_error_small, 0, 0, 0)
                    // Tints the start icon white to match the white text on the red background.
                    TextViewCompat.setCompoundDrawableTintList(this, ColorStateList.valueOf(getColor(android.R.color.white, null)))
                }
            }
        }

        // Rows accumulate, so calling this twice for the same conflict shows its reason twice.
        conflictsContainer.addView(conflictReasonCaption)
    }

}
