/*
 * Shows CheckInAction cards in a RecyclerView and keeps one of them selected by index.
 * onBindViewHolder copies the selection and the shared state into each holder before binding it. A
 * card's click goes through selectPosition, which rebinds the old and new rows.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.checkin.ui.checkin.CheckInActionViewHolder as ActionHolder
import com.cynoza.checkin.ui.general.CheckinActionsState
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.CheckInAction

/**
 * The scanning screen's result cards, newest first. One card is selected (expanded, with its
 * action buttons); tapping another card selects it.
 */
class CheckInAdapter(val viewModel: CheckInViewModel) : RecyclerView.Adapter<ActionHolder>() {
    var actions: MutableList<CheckInAction> = mutableListOf()
    val items: List<CheckInAction> get() = actions
    var state: CheckinActionsState = CheckinActionsState.Active
    /**
     * Starts at 0, so the first card of a list is selected. It is an index into actions, not tied
     * to an item.
     */
    var selectedPosition = 0
    /** Set when a new list should select its first card again. */
    var resetSelectionWhenListChanges = false

    fun selectPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        // After the list shrinks, the old index can be past the end, so it is only redrawn while
        // still valid.
        if (previous in actions.indices) notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    override fun getItemCount() = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActionHolder =
        ActionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_check_in_action, parent, false), viewModel)

    override fun onBindViewHolder(holder: ActionHolder, position: Int) {
        // The selection and state are set before bind, so bind sees them for this row.
        holder.selected = position == selectedPosition
        holder.checkinActionsState = state
        holder.bind(actions[position])
        holder.itemView.setOnClickListener {
            // Reads the holder's position at tap time rather than the bound one, since rows can
            // shift after binding. Tapping the selected card changes nothing.
            if (holder.bindingAdapterPosition != selectedPosition) selectPosition(holder.bindingAdapterPosition)
        }
    }
}
