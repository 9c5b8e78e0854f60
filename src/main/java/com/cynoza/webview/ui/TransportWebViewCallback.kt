/*
 * Returns a newly created WebView to the waiting message: a WebViewTransport payload receives the
 * view, then the message is sent to its target.
 */
package com.cynoza.webview.ui

import android.os.Message
import android.webkit.WebView

internal class TransportWebViewCallback(private val resultMsg: Message?) : (WebView) -> Unit {
    override fun invoke(newWebView: WebView){
        val transport = resultMsg?.obj
        if (transport is WebView.WebViewTransport){
            transport.setWebView(newWebView)
        }
        resultMsg?.sendToTarget()
    }
}
