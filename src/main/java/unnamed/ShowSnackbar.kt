package unnamed

import android.app.Activity
import android.view.View
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback
import com.google.android.material.snackbar.Snackbar

/**
 * Shows a card-reader snackbar over view, as the app-wide snackbar does: its action starts the
 * snackbar's intent, and the shown, action and (swipe or manual) dismissed events are logged.
 */
fun Activity.showSnackbar(view: View, snackbar: TerminalSnackbarBroadcast) {
    Snackbar.make(view, snackbar.titleCaption, Snackbar.LENGTH_LONG)
        .addCallback(object : BaseCallback<Snackbar>() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                if (event == DISMISS_EVENT_SWIPE || event == DISMISS_EVENT_MANUAL) snackbar.dismissedEvent?.let { logEvent(it) }
            }
        })
        .setAction(snackbar.actionCaption) {
            snackbar.actionEvent?.let { logEvent(it) }
            snackbar.actionIntent?.let { startActivity(it) }
        }
        .show()
    snackbar.shownEvent?.let { logEvent(it) }
}
