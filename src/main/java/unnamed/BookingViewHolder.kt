/*
 * Holds the views of one booking row, each looked up once at construction with requireViewById,
 * which throws if the id is missing from the inflated layout. It also keeps the CheckInViewModel
 * and the booking bound to the row.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cynoza.checkin.viewmodel.CheckInViewModel
import com.cynoza.data.checkin.model.BookingSearch

class BookingViewHolder(itemView: View, val viewModel: CheckInViewModel) : RecyclerView.ViewHolder(itemView) {
    /**
     * The binding code must set this after construction; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var booking: BookingSearch
    val textBookingBadge: TextView = itemView.requireViewById(R.id.textBookingBadge)
    val pastBadge: TextView = itemView.requireViewById(R.id.pastBadge)
    val textBookingStatus: TextView = itemView.requireViewById(R.id.textBookingStatus)
    val textAvailability: TextView = itemView.requireViewById(R.id.textAvailability)
    val availabilityColor: ImageView = itemView.requireViewById(R.id.availabilityColor)
    val textAvailabilityTime: TextView = itemView.requireViewById(R.id.textAvailabilityTime)
    val textBreakdown: TextView = itemView.requireViewById(R.id.textBreakdown)
    val textOrder: TextView = itemView.requireViewById(R.id.textOrder)
    val textAffiliate: TextView = itemView.requireViewById(R.id.textAffiliate)
    val rebookedBadge: View = itemView.requireViewById(R.id.rebookedBadge)
    val cancelledBadge: View = itemView.requireViewById(R.id.cancelledBadge)
    val textDetails: TextView = itemView.requireViewById(R.id.textDetails)
}
