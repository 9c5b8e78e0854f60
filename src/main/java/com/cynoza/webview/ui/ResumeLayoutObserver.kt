/*
 * Hands each non-null snackbar event to consume with a WebViewLayoutAction that shows it; null
 * events are ignored.
 */
package com.cynoza.webview.ui

import unnamed.SnackbarEvent

internal class ResumeLayoutObserver(private val activity: WebContainerActivity) : (SnackbarEvent?) -> Unit {
    override fun invoke(event: SnackbarEvent?) {
        event?.consume(WebViewLayoutAction(activity, event))
    }
}
