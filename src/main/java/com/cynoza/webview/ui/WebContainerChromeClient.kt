/*
 * Handles a page's request for a new window by stacking a tab fragment over the activity's
 * content.
 */
package com.cynoza.webview.ui

import android.os.Message
import android.webkit.WebChromeClient
import android.webkit.WebView

/** The dashboard's chrome client: window.open shows the popup web view over the page. */
class WebContainerChromeClient(private val activity: WebContainerActivity) : WebChromeClient() {
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        // The tab keeps resultMsg through TransportWebViewCallback, set as its onViewReady.
        val tab = WebContainerTabFragment().apply { onViewReady = TransportWebViewCallback(resultMsg) }
        // The back stack entry lets Back remove the tab.
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, tab, "tab")
            .addToBackStack("tab")
            .commit()
        // True tells WebView a window is coming, so resultMsg must be sent later.
        return true
    }
}
