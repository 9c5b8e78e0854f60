/*
 * Resolves a BiometricListener on each call by passing the qualifier, the optional parameters
 * function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import unnamed.BiometricListener
import unnamed.KoinScopes
import unnamed.Qualifier

class InjectBiometricListener(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> BiometricListener {
    override fun invoke(): BiometricListener = KoinScopes.getKoin(first).get(second, third, BiometricListener::class)
}
