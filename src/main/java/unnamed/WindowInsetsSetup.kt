package unnamed

import android.app.Activity
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

/**
 * The top-level form of CommonUtils.setupWindowInsets, which the screens import: light content on
 * the status bar, dark on the navigation bar. No-op when the activity has no window.
 */
fun Activity.setupWindowInsets(root: View) {
    val activityWindow = window ?: return
    WindowInsetsControllerCompat(activityWindow, root).apply {
        isAppearanceLightStatusBars = false
        isAppearanceLightNavigationBars = true
    }
}
