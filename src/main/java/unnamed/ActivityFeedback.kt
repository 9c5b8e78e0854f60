package unnamed

import android.app.Activity
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** The activity's content view. */
fun Activity.findRootView(): View = requireViewById<View>(android.R.id.content)

/** Plays a short sound from res/raw after the given delay. */
fun Activity.showMessage(rawRes: Int, delayMillis: Long) {
    val context = applicationContext
    Handler(Looper.getMainLooper()).postDelayed({
        MediaPlayer.create(context, rawRes)?.apply {
            setOnCompletionListener { it.release() }
            start()
        }
    }, delayMillis)
}

/** Shows or hides a progress indicator over the activity's content. */
fun Activity.loading(show: Boolean) {
    val content = requireViewById<ViewGroup>(android.R.id.content)
    val existing = content.findViewWithTag<View>(LOADING_TAG)
    if (show && existing == null) {
        content.addView(ProgressBar(this).apply { tag = LOADING_TAG }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    } else if (!show && existing != null) {
        content.removeView(existing)
    }
}

private const val LOADING_TAG = "loading"

/** Clicks on the view reach the listener at most once per interval. */
fun setDebouncedClickListener(intervalMillis: Long, view: View, listener: (View) -> Unit) {
    var last = 0L
    view.setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= intervalMillis) {
            last = now
            listener(it)
        }
    }
}
