/*
 * Resolves an AnalyticsTracker2 on each call by passing the qualifier, the optional parameters
 * function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import unnamed.AnalyticsTracker2
import unnamed.KoinScopes
import unnamed.Qualifier

class InjectAnalyticsTracker2(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> AnalyticsTracker2 {
    override fun invoke(): AnalyticsTracker2 = KoinScopes.getKoin(first).get(second, third, AnalyticsTracker2::class)
}
