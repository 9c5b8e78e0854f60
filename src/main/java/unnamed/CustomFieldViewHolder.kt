/*
 * Holds the spacer, name and value views of a custom-field row, looked up once; requireViewById
 * throws if the layout lacks any of them.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class CustomFieldViewHolder(view: View) : RecyclerView.ViewHolder(view) {
	val spacerView: View
	val nameView: TextView
	val valueView: TextView

	init {
		spacerView = view.requireViewById<View>(ResourceIds.item_custom_field_spacer)
		nameView = view.requireViewById<TextView>(ResourceIds.item_custom_field_name)
		valueView = view.requireViewById<TextView>(ResourceIds.item_custom_field_value)
	}
}
