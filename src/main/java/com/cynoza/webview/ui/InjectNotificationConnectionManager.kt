/*
 * Resolves a NotificationConnectionManager on each call by passing the stored qualifier, the
 * optional parameters function and the class to get on KoinScopes.getKoin(first).
 */
package com.cynoza.webview.ui

import android.content.ComponentCallbacks
import com.cynoza.service.NotificationConnectionManager
import unnamed.KoinScopes
import unnamed.Qualifier

class InjectNotificationConnectionManager(private val first: ComponentCallbacks, private val second: Qualifier?, private val third: (() -> Any)?) : () -> NotificationConnectionManager {
    override fun invoke(): NotificationConnectionManager = KoinScopes.getKoin(first).get(second, third, NotificationConnectionManager::class)
}
