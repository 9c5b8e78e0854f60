/*
 * Shows two lists of custom field values as one, joined once at construction. Each row gets its
 * value's name and display text.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.data.checkin.model.CustomFieldValue

/**
 * A result card's custom fields: the customer's, then the booking's; a space sets the booking's
 * apart when both are shown.
 */
class CustomFieldsAdapter(
    val customerValues: List<CustomFieldValue>,
    val bookingValues: List<CustomFieldValue>
) : RecyclerView.Adapter<CustomFieldViewHolder>() {
    private val values = customerValues + bookingValues

    override fun getItemCount() = values.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CustomFieldViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_custom_field, parent, false))

    override fun onBindViewHolder(holder: CustomFieldViewHolder, position: Int) {
        // The spacer shows only at index customerValues.size when customer rows come first. With 2
        // customer values, row 2 shows it; with none, no row does.
        holder.spacerView.visibility =
            if (position == customerValues.size && position > 0) View.VISIBLE else View.GONE
        holder.nameView.text = values[position].name
        holder.valueView.text = values[position].displayValue
    }
}
