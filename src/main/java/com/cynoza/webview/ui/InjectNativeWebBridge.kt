/*
 * Resolves a NativeWebBridge on each call by passing the qualifier, the optional parameters
 * function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import com.cynoza.webview.viewmodel.NativeWebBridge
import unnamed.KoinScopes
import unnamed.Qualifier

class InjectNativeWebBridge(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> NativeWebBridge {
    override fun invoke(): NativeWebBridge = KoinScopes.getKoin(first).get(second, third, NativeWebBridge::class)
}
