/*
 * Supplies a sectioned list with its layouts, its sections and factories for its row and header
 * holders. AvailabilitySections serves its sections from a replaceable data list and hands both
 * holder kinds the fragment's view model. StatusSectionData keeps a settable section list and
 * builds anonymous holders that show each status or section title. Tapping a status row starts a
 * check-in through CheckInClickActionListener.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cynoza.checkin.ui.availabilities.AvailabilitiesItemViewHolder
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.cynoza.checkin.ui.checkin.CheckInStatusSelectorFragment
import com.cynoza.data.checkin.model.Availability
import com.cynoza.data.checkin.model.CheckInStatus

/** What a SectionedRecyclerAdapter shows: the sections, the three row layouts and their holders. */
abstract class SectionedAdapterData(
    val itemLayout: Int,
    val sectionHeaderLayout: Int,
    val emptyStateLayout: Int
) {
    abstract val sections: List<Section<*>>
    abstract fun createItemViewHolder(view: View): SectionViewHolder
    abstract fun createSectionHeaderViewHolder(view: View): SectionViewHolder
}

/** The availability list's sections, one per start hour; headers select a whole section. */
class AvailabilitySections(
    val fragment: AvailabilitiesListFragment,
    itemLayout: Int,
    sectionHeaderLayout: Int,
    emptyStateLayout: Int,
    val kind: Int
) : SectionedAdapterData(itemLayout, sectionHeaderLayout, emptyStateLayout) {
    var data: List<Section<Availability>> = emptyList()
    /**
     * This is a getter, not a copy, so each read sees whatever list was last assigned to data.
     */
    override val sections: List<Section<*>> get() = data
    override fun createItemViewHolder(view: View): SectionViewHolder = AvailabilitiesItemViewHolder(view, fragment.viewModel)
    override fun createSectionHeaderViewHolder(view: View): SectionViewHolder = SectionHeaderViewHolder(view, fragment.viewModel)
}

/** The status picker's sections, one per status type; tapping a status checks the booking in with it. */
class StatusSectionData(
    val fragment: CheckInStatusSelectorFragment,
    itemLayout: Int,
    sectionHeaderLayout: Int,
    emptyStateLayout: Int,
    val kind: Int
) : SectionedAdapterData(itemLayout, sectionHeaderLayout, emptyStateLayout) {
    override var sections: List<Section<*>> = emptyList()
    override fun createItemViewHolder(view: View): SectionViewHolder = object : SectionViewHolder(view) {
        override fun bindItem(item: Any?) {
            // Items must be CheckInStatus, and any other item throws here. A row without a title
            // view returns before its click listener is set, so it does nothing when tapped.
            val status = item as CheckInStatus
            (itemView.findViewById<TextView>(R.id.title) ?: return).text = status.name
            itemView.setOnClickListener(CheckInClickActionListener(3, fragment, status))
        }
    }
    override fun createSectionHeaderViewHolder(view: View): SectionViewHolder = object : SectionViewHolder(view) {
        override fun bindSection(section: Section<*>) {
            // Unlike item rows, a header without a title view throws instead of being skipped.
            view.requireViewById<TextView>(R.id.title).text = section.title
        }
    }
}
