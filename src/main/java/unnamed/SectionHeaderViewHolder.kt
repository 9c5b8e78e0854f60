/*
 * Header row of a sectioned check-in list. Shows the section title on the toggle-all button,
 * falling back to the singular all-day plural string when the title is empty. Enables the button
 * from the holder's visible flag. The click handler is attached once, in init.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.Availability
import unnamed.R.plurals as PluralRes

class SectionHeaderViewHolder(
    view: View,
    val viewModel: CheckInViewModel
) : SectionViewHolder(view) {

    val toggleAllButton: TextView = view.requireViewById(ResourceIds.btToggleAll)
    var section: Section<Availability>? = null

    init {
        toggleAllButton.setOnClickListener(CheckInClickDispatcher(this, 0))
    }

    override fun bindSection(section: Section<*>) {
        // Unchecked cast: a section of another item type fails only when its items are used.
        @Suppress("UNCHECKED_CAST")
        this.section = section as Section<Availability>
        toggleAllButton.apply {
            val toggleText = section.title
            toggleAllButton.text = if (toggleText.isEmpty()) {
                resources.getQuantityString(PluralRes.all_day, 1)
            } else {
                toggleText
            }
            isEnabled = this@SectionHeaderViewHolder.visible
        }
    }
}
