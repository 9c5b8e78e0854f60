package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * View helpers shared by the screens.
 */
object ViewUtils {
    private const val LOADING_TAG = "loading"

    /**
     * Calls block with the window insets and the view's padding as it was before any insets, each
     * time insets are applied.
     */
    @JvmStatic
    fun setInitialPaddingListener(view: View, block: (View, WindowInsetsCompat, Rect) -> Unit) {
        val initial = Rect(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            block(v, insets, initial)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** Shows or hides a progress indicator over the activity's content. */
    @JvmStatic
    fun setLoading(activity: Activity, isLoading: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        var progress = content.findViewWithTag<View>(LOADING_TAG)
        if (progress == null && isLoading) {
            progress = ProgressBar(activity).apply { tag = LOADING_TAG; isIndeterminate = true }
            content.addView(progress, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        }
        progress?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /** Enables each direct child of [group]. */
    @JvmStatic
    fun enableChildren(group: ViewGroup) {
        for (i in 0 until group.childCount) group.getChildAt(i).isEnabled = true
    }

    /** Disables each direct child of [group]. */
    @JvmStatic
    fun disableChildren(group: ViewGroup) {
        for (i in 0 until group.childCount) group.getChildAt(i).isEnabled = false
    }
}

fun Activity.setLoading(isLoading: Boolean) = ViewUtils.setLoading(this, isLoading)

fun Activity.hideKeyboard() {
    val view = currentFocus ?: return
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}
