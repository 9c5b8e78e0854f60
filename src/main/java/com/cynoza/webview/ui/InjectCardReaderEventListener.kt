/*
 * Resolves a CardReaderEventListener on each call by passing the qualifier, the optional
 * parameters function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import unnamed.CardReaderEventListener
import unnamed.KoinScopes
import unnamed.Qualifier

class InjectCardReaderEventListener(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> CardReaderEventListener {
    override fun invoke(): CardReaderEventListener = KoinScopes.getKoin(first).get(second, third, CardReaderEventListener::class)
}
