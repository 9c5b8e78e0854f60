/*
 * Logs the parameters' dismissedEvent only when the user dismisses the snackbar.
 */
package com.cynoza.extensions

import com.cynoza.extensions.FHBaseActivity.AppwideSnackbarParameters
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback
import com.google.android.material.snackbar.Snackbar
import unnamed.logEvent

internal class SnackbarDismissCallback(
    private val parameters: AppwideSnackbarParameters,
    private val activity: FHBaseActivity
) : BaseCallback<Snackbar>() {

    override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // Timeout, action-tap and consecutive-snackbar dismissals return without logging. Only a
        // swipe or an explicit dismiss() call counts.
        if (event != BaseCallback.DISMISS_EVENT_SWIPE && event != BaseCallback.DISMISS_EVENT_MANUAL) return

        parameters.dismissedEvent?.let {
            activity.logEvent(it)
        }
    }
}
