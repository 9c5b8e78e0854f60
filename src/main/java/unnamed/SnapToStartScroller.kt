package unnamed

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** Scrolls a list smoothly until the target row is at the top. */
class SnapToStartScroller(context: Context?) : LinearSmoothScroller(context) {
    override fun getVerticalSnapPreference(): Int = SNAP_TO_START
}
