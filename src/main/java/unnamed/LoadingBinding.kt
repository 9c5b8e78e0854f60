package unnamed

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding

/** View binding of a loading overlay: its root is the loading view itself. */
class LoadingBinding(@JvmField val kind: Int, private val rootView: FrameLayout, @JvmField val loading: FrameLayout) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
