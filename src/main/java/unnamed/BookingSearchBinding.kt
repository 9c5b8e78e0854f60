/*
 * Holds the views of fragment_booking_search, passed in ready-made. loading is the nested binding
 * of an included layout, not a single view.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_booking_search. */
class BookingSearchBinding(
    private val rootView: FrameLayout,
    @JvmField val loading: LoadingBinding,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val searchView: SearchView,
    @JvmField val textStatus: TextView,
) : ViewBinding {
    /**
     * Narrows the root type to FrameLayout.
     */
    override fun getRoot(): FrameLayout = rootView
}
