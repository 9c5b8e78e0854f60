/*
 * Shows the sections from sectionedAdapterData as one flat list, each section taking a header
 * position followed by one position per item. getItemAt maps a flat position back to an item and
 * returns null for headers. getItemViewType, onBindViewHolder and getSectionOffset all rely on
 * that same layout. An empty section list shows a single empty-state row instead, and every
 * created holder must be a SectionViewHolder because onBindViewHolder casts to it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kotlin.ranges.until

class SectionedRecyclerAdapter(
        val sectionedAdapterData: SectionedAdapterData
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var hasHeaders = true

    override fun getItemCount(): Int {
        val sections = sectionedAdapterData.sections
        if (sections.isEmpty()) return 1

        var allItems = 0
        sections.forEach {
            // For example, sections of 2 and 3 items give 3 + 4 = 7 positions: header 0, items 1
            // to 2, header 3 and items 4 to 6.
            allItems += it.items.size + 1
        }
        return allItems
    }

    // View types: 0 empty state, 1 section header, 2 item
    override fun getItemViewType(position: Int): Int {
        val sections = sectionedAdapterData.sections
        if (sections.isEmpty()) return 0

        val item = getItemAt(position)
        if (item == null) return 1
        return 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        2 -> sectionedAdapterData.run {
            createItemViewHolder(
                LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
            )
        }
        1 -> sectionedAdapterData.run {
            createSectionHeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(sectionHeaderLayout, parent, false)
            )
        }
        0 -> sectionedAdapterData.run {
            createItemViewHolder(
                LayoutInflater.from(parent.context).inflate(emptyStateLayout, parent, false)
            )
        }
        else -> throw RuntimeException("Error creating sectioned adapter")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionHeader = holder as SectionViewHolder
        val sections = sectionedAdapterData.sections
        if (sections.isEmpty()) {
            // With no sections the holder is the empty-state row, so it is only recycled and
            // nothing is bound.
            sectionHeader.onRecycle()
            return
        }

        sectionHeader.visible = hasHeaders
        val item = getItemAt(position)
        if (item == null) {
            var offset = 0
            sections.forEach {
                // A section's header sits at its offset, so this test advances only past sections
                // that end before position.
                if (position > offset + it.items.size) {
                    offset += it.items.size + 1
                } else {
                    sectionHeader.bindSection(it)
                    return
                }
            }
            throw ArrayIndexOutOfBoundsException("Position $position is off the limits, section not found")
        } else sectionHeader.bindItem(item)
    }

    /**
     * A section not in the list gives -1. With sizes 2 and 3, the second section starts at 3.
     */
    fun getSectionOffset(section: Section<*>): Int {
        val sections = sectionedAdapterData.sections
        val index = sections.indexOf(section)
        if (index == 0) return 0
        if (index > 0) {
            var offset = 0
            for (i in 0 until index) {
                val previousSection = sections[i]
                offset += previousSection.items.size + 1
            }
            return offset
        }
        return -1
    }

    fun getItemAt(position: Int): Any? {
        val sections = sectionedAdapterData.sections
        var offset = 0
        sections.forEach {
            // Trace with sizes 2 and 3 and position 4: the first section ends at 2, so offset
            // becomes 3. In the second section, 4 is not 3, so the result is items[4 - 4], which
            // is items[0].
            if (position == offset) return null

            val positionInSection = position - (offset + 1)
            val size = it.items.size

            val sectionEndIndex = offset + size
            when {
                position > sectionEndIndex -> offset += size + 1
                else -> return it.items[positionInSection]
            }
        }
        // Positions past the last item also give null, which getItemViewType reports as a header.
        return null
    }
}
