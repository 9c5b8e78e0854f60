/*
 * Binds one Availability to a list row: a title label built with the grey color, a time breakdown
 * in the view model's time format, and a checkbox checked when the item's pk is in the view
 * model's selection. The row is disabled when not visible, and row clicks go through
 * CheckInClickDispatcher.
 */
package com.cynoza.checkin.ui.availabilities

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.cynoza.checkin.R
import com.cynoza.checkin.ui.general.buildAvailabilityLabel
import com.cynoza.checkin.ui.general.timeBreakdown
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.Availability
import unnamed.CheckInClickActionListener
import unnamed.CheckInClickDispatcher
import unnamed.SectionViewHolder
import unnamed.clickable

class AvailabilitiesItemViewHolder(
    view: View,
    val viewModel: CheckInViewModel
) : SectionViewHolder(view) {
    /**
     * Each view is found on first access and then cached; requireViewById throws if the layout
     * lacks the id.
     */
    private val title: TextView by lazy { view.requireViewById(R.id.title) }
    val checkbox: CheckBox by lazy { view.requireViewById(R.id.checkbox) }
    private val timeBreakdown: TextView by lazy { view.requireViewById(R.id.timeBreakdown) }
    /**
     * Replaced on every bindItem with the item just bound.
     */
    var currentAvailability: Availability? = null

    init {
        view.setOnClickListener(CheckInClickDispatcher(this, 1))
    }

    override fun onRecycle() {
        // The safe call skips this setup when the layout has no textNoAvails view.
        itemView.findViewById<TextView>(R.id.textNoAvails)?.also {
            it.setText(
                it.context.clickable(
                    R.string.scanning_availabilities_no_result_placeholder,
                    R.string.learn_more_cta,
                    R.style.DefaultText_CTA
                ),
                TextView.BufferType.SPANNABLE
            )
            it.setOnClickListener(CheckInClickActionListener(0, this, it))
        }
    }

    override fun bindItem(value: Any?) {
        // value must be a non-null Availability, or the cast throws.
        val availability = value as Availability
        val isVisible = this.visible
        itemView.isEnabled = isVisible
        checkbox.isEnabled = isVisible
        currentAvailability = availability
        title.setText(
            availability.buildAvailabilityLabel(
                ResourcesCompat.getColor(title.resources, R.color.grey, null)
            ),
            TextView.BufferType.SPANNABLE
        )
        timeBreakdown.text = availability.timeBreakdown(viewModel.timeFormat, timeBreakdown.resources)

        // Checked state comes from the view model's selected pks, so a reused holder never keeps a
        // stale check; isSelected mirrors it.
        val isChecked = viewModel.selectedAvailabilityPks.contains(availability.pk)
        checkbox.isChecked = isChecked
        itemView.isSelected = isChecked
    }
}
