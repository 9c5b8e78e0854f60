/*
 * Binds the check-in activity layout, whose root is a CoordinatorLayout, and exposes its toolbar.
 */
package unnamed

import android.view.LayoutInflater
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding

/** View binding of activity_checkin. */
class ActivityCheckinBinding(private val rootView: CoordinatorLayout, @JvmField val toolbar: Toolbar) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityCheckinBinding {
            // Inflated detached; a root of any other type fails this cast.
            val root = inflater.inflate(R.layout.activity_checkin, null, false) as CoordinatorLayout
            // Throws at once if the layout has no toolbar.
            return ActivityCheckinBinding(root, root.requireViewById<Toolbar>(R.id.toolbar))
        }
    }
}
