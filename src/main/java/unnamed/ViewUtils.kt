package unnamed

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.textfield.TextInputLayout
import java.net.URL

/**
 * View helpers shared by the screens.
 */
object ViewUtils {
    private const val LOADING_TAG = "loading"

    @JvmStatic
    fun show(view: View) = view.show()

    @JvmStatic
    fun hide(view: View) = view.hide()

    /** Tints view's background with the colour resource colorRes. */
    @JvmStatic
    fun setBackgroundTint(colorRes: Int, view: View) {
        view.backgroundTintList = android.content.res.ColorStateList.valueOf(view.resources.getColor(colorRes, null))
    }

    /** Runs block on a click, ignoring further clicks for intervalMillis. */
    @JvmStatic
    fun onDebouncedClick(intervalMillis: Long, view: View, block: (View) -> Unit) =
        setDebouncedClickListener(intervalMillis, view, block)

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

    // The login screens name the same progress indicator in several ways.
    fun showLoading(activity: Activity, isLoading: Boolean?) = setLoading(activity, isLoading == true)
    fun setSecureScreen(activity: Activity, isLoading: Boolean) = setLoading(activity, isLoading)

    /** Shows [message] under the field; null clears it. */
    fun setError(layout: TextInputLayout, message: String?) {
        layout.error = message
    }
    fun showError(layout: TextInputLayout, message: String?) = setError(layout, message)

    /** Runs [action] when the field's keyboard sends one of [actions]. */
    fun setOnEditorActions(layout: TextInputLayout, actions: IntArray, action: (TextView) -> Unit) {
        layout.editText?.setOnEditorActionListener(TextView.OnEditorActionListener { view, actionId, _ ->
            if (actionId in actions) action(view)
            actionId in actions
        })
    }
    fun setOnImeAction(layout: TextInputLayout, actions: IntArray, action: (TextView) -> Unit) = setOnEditorActions(layout, actions, action)
    fun setOnImeActions(layout: TextInputLayout, actions: IntArray, action: (TextView) -> Unit) = setOnEditorActions(layout, actions, action)

    /** Keeps a collapsing toolbar in place. */
    fun removeScrollFlags(view: View) {
        (view.layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags = 0
    }

    fun showView(view: View) = view.show()
    fun hideView(view: View) = view.hide()

    fun getContentView(activity: Activity): View = activity.findViewById<View>(android.R.id.content)!!

    /**
     * Shows the picture at [url] in [image] once it is downloaded; the image keeps what it shows
     * when there is no url or the download fails. [hideWhenEmpty] hides the view without a url.
     */
    fun loadImage(image: ImageView, url: String?, hideWhenEmpty: Boolean) {
        if (url.isNullOrEmpty()) {
            if (hideWhenEmpty) image.hide()
            return
        }
        Thread {
            val bitmap = try {
                URL(url).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            if (bitmap != null) image.post { image.setImageBitmap(bitmap) }
        }.start()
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
