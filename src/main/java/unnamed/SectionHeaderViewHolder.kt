package unnamed

import android.view.View
import android.widget.TextView
import com.cynoza.checkin.viewmodel.CheckInViewModel

class SectionHeaderViewHolder(
    view: View,
    val viewModel: CheckInViewModel
) : SectionViewHolder(view) {

    val toggleAllButton: TextView = view.findViewById(ResourceIds.btToggleAll)
    var section: Section? = null

    init {
        toggleAllButton.setOnClickListener(ClickDispatcher(this, 0))
    }

    /**
     * The section is stored on the holder, and the holder is what the click listener set in init
     * receives.
     */
    override fun bindSection(section: Section) {
        this.section = section
        toggleAllButton.apply {
            val toggleText = section.title
            // An empty title falls back to the "all day" plural with a quantity of 1.
            toggleAllButton.text = if (toggleText.isEmpty()) {
                resources.getQuantityString(PluralRes.all_day, 1)
            } else {
                toggleText
            }
            isEnabled = this@SectionHeaderViewHolder.visible
        }
    }
}
