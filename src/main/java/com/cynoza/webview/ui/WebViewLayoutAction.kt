/*
 * Shows a snackbar event over the web view wrapper, passing through its message, duration, action
 * text and action, and text and background colours.
 */
package com.cynoza.webview.ui

import unnamed.DisposableUtils
import unnamed.SnackbarEvent

internal class WebViewLayoutAction(private val activity: WebContainerActivity, private val event: SnackbarEvent) : () -> Unit {
    override fun invoke() {
        DisposableUtils.showMessage(activity, activity.binding.webViewWrapper, event.message, event.duration, event.actionText, event.action, event.textColor, event.backgroundColor)
    }
}
