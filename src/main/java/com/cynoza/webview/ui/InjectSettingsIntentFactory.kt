/*
 * Resolves a SettingsIntentFactory on each call by passing the qualifier, the optional parameters
 * function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import unnamed.KoinScopes
import unnamed.Qualifier
import unnamed.SettingsIntentFactory

class InjectSettingsIntentFactory(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> SettingsIntentFactory {
    override fun invoke(): SettingsIntentFactory = KoinScopes.getKoin(first).get(second, third, SettingsIntentFactory::class)
}
