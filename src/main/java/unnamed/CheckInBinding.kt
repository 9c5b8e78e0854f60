/*
 * Holds the views of the check-in screen's layout as fields: the action bar with its three
 * buttons, the camera frame, the result list and the status texts. The constructor takes each view
 * already found.
 */
package unnamed

import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_check_in. */
class CheckInBinding(
    private val rootView: ConstraintLayout,
    @JvmField val actionBar: ConstraintLayout,
    @JvmField val btConflicts: ImageButton,
    @JvmField val btSearch: ImageButton,
    @JvmField val btSettings: ImageButton,
    @JvmField val cameraView: FrameLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val textCheckingInAs: TextView,
    @JvmField val textStatus: TextView,
    @JvmField val textStatusSubtitle: TextView,
) : ViewBinding {
    /**
     * Callers get the root typed as ConstraintLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
