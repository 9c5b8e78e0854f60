/*
 * Resolves an AnalyticsTracker on each call by passing the qualifier, the optional parameters
 * function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import unnamed.AnalyticsTracker
import unnamed.KoinScopes
import unnamed.Qualifier

class InjectAnalyticsTracker(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> AnalyticsTracker {
    override fun invoke(): AnalyticsTracker = KoinScopes.getKoin(first).get(second, third, AnalyticsTracker::class)
}
