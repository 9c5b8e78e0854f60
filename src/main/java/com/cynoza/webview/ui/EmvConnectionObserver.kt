/*
 * Forwards changes in the EMV reader connection to the page only while a user is logged in; with
 * nobody logged in, the change is dropped. A connection sends the reader type, and a disconnection
 * sends a disconnect event followed by a createConnection event.
 */
package com.cynoza.webview.ui

import unnamed.EmvConnectionState

internal class EmvConnectionObserver(private val activity: WebContainerActivity) : (EmvConnectionState) -> Unit {
    override fun invoke(state: EmvConnectionState) {
        if (activity.viewModel.isUserLoggedIn()) {
            if (state.connected) {
                // A connected state with no reader type reports an empty reader name.
                val type = state.readerType ?: ""
                activity.sendNativeEvent("cynoza.native.emv.connected", mapOf("reader" to type))
            }
            else {
                activity.sendNativeEvent("cynoza.native.emv.disconnected", null)
                activity.sendNativeEvent("cynoza.native.emv.createConnection", null)
            }
        }
    }
}
