package unnamed

import android.graphics.Rect
import android.view.View
import android.view.WindowInsets

object ViewUtils {
    /** Calls block with each new window insets and the view's padding as it was first set. */
    fun setInitialPaddingListener(view: View, block: (View, WindowInsets, Rect) -> Unit) {
        val initial = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        view.setOnApplyWindowInsetsListener { v, insets ->
            block(v, insets, initial)
            insets
        }
        if (view.isAttachedToWindow) view.requestApplyInsets()
    }
}
