/*
 * Resolves a LocalisationContextProvider on each call by passing the stored qualifier, the
 * optional parameters function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import com.cynoza.data.user.LocalisationContextProvider
import unnamed.KoinScopes
import unnamed.Qualifier

class InjectLocalisationContextProvider(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> LocalisationContextProvider {
    override fun invoke(): LocalisationContextProvider = KoinScopes.getKoin(first).get(second, third, LocalisationContextProvider::class)
}
