/*
 * Feeds check-in statuses into a spinner. The collapsed view and the drop-down rows share one
 * builder and differ only in layout, and each row shows the status name. Layout id 0 goes to
 * ArrayAdapter because rows are inflated here instead.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import unnamed.R.layout as LayoutIds
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment
import com.cynoza.data.checkin.model.CheckInStatus

class CheckInStatusAdapter(
        fragment: CheckInSettingsFragment,
        statuses: ArrayList<CheckInStatus>
) : ArrayAdapter<CheckInStatus>(fragment.requireContext(), 0, statuses) {
    var items: List<CheckInStatus>? = null
    val inflater: LayoutInflater = LayoutInflater.from(fragment.requireContext())

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, LayoutIds.support_simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return createItemView(position, convertView, parent, android.R.layout.simple_spinner_item)
    }

    fun createItemView(position: Int, convertView: View?, parent: ViewGroup, layout: Int): View {
        val item = getItem(position)
        // A recycled view is reused as it is. Casting it to TextView requires both layouts to have
        // a TextView as their root. A null item leaves the text empty.
        val view = convertView ?: inflater.inflate(layout, parent, false)
        (view as TextView).text = item?.name
        return view
    }
}
