/*
 * Holds the fragment_avails views that the caller passes in. It looks nothing up itself, so the
 * caller must take every view from the same inflated root.
 */
package unnamed

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_avails. */
class BindingHolder(
    private val rootView: ConstraintLayout,
    @JvmField val anyDateView: LinearLayout,
    @JvmField val btDate: TextView,
    @JvmField val btGo: AppCompatButton,
    @JvmField val btSelectClearAll: TextView,
    @JvmField val btTryAgain: AppCompatButton,
    @JvmField val errorView: LinearLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val textToday: TextView,
) : ViewBinding {
    /**
     * Narrows the ViewBinding root type to ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
