/*
 * Adapter that builds conflict cards through CheckInConflictViewHolder and keeps the single
 * expanded index itself. A click rebinds only the old and new expanded rows, and each rebind
 * rebuilds that row's reason views from its booking. Replacing items redraws every row but leaves
 * expandedPosition unchanged.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.checkin.ui.conflicts.CheckInConflictViewHolder
import com.cynoza.checkin.ui.general.CheckinActionsState
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.db.FullBooking
import com.cynoza.data.checkin.model.CheckInAction

/**
 * The conflicts sheet's list: one card per booking with conflicts, its reasons below it. One card
 * at a time is expanded (-1 for none); tapping a card expands or collapses it.
 */
class ItemExpansionState(val viewModel: CheckInViewModel) : RecyclerView.Adapter<CheckInConflictViewHolder>() {
    var expandedPosition = -1
    var items: MutableList<FullBooking> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var actionState: CheckinActionsState = CheckinActionsState.Active

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CheckInConflictViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_check_in_conflict, parent, false), viewModel
    )

    override fun onBindViewHolder(holder: CheckInConflictViewHolder, position: Int) {
        val booking = items[position]
        holder.selected = position == expandedPosition
        holder.checkinActionsState = actionState
        holder.bind(CheckInAction.fromDatabase(booking))
        // The container is cleared first because a recycled holder still has the reason views of
        // the booking it showed before.
        holder.itemView.requireViewById<LinearLayout>(R.id.conflictsContainer).removeAllViews()
        val inflater = LayoutInflater.from(holder.itemView.context)
        booking.conflicts.forEach { holder.addConflictReason(inflater, it) }
        holder.itemView.setOnClickListener {
            val previous = expandedPosition
            // bindingAdapterPosition is read at click time because rows may have moved since
            // binding. For example, with row 2 expanded, a tap on 2 gives -1 and a tap on 4 gives
            // 4.
            expandedPosition = if (previous == holder.bindingAdapterPosition) -1 else holder.bindingAdapterPosition
            // Both rows are notified so that the old card collapses and the new one expands when
            // they rebind.
            if (previous >= 0) notifyItemChanged(previous)
            if (expandedPosition >= 0) notifyItemChanged(expandedPosition)
        }
    }
}
