/*
 * Extension helpers for three jobs: window-inset padding for a binding's root and optional
 * toolbar, notification extras on Intents, and writes to an EventChannel. Each EventChannel helper
 * launches a coroutine on the main dispatcher and returns at once, so its writes happen later.
 */
package com.cynoza.extensions

import android.content.Intent
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updatePadding
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.EventChannel
import unnamed.ViewUtils

/**
 * With a toolbar, the toolbar takes the top inset and the root adds none at the top, so the status
 * bar height isn't added twice. Without one, the root takes all four sides.
 */
fun ViewBinding.applyWindowInsets(toolbar: Toolbar? = null) {
    toolbar?.let { ViewUtils.setInitialPaddingListener(it) { v, insets, padding -> v.updatePadding(top = insets.systemWindowInsetTop + padding.top) } }

    ViewUtils.setInitialPaddingListener(root) { v, insets, padding ->
        v.updatePadding(
            top = padding.top + if (toolbar == null) insets.systemWindowInsetTop else 0,
            left = padding.left + insets.systemWindowInsetLeft,
            right = padding.right + insets.systemWindowInsetRight,
            bottom = padding.bottom + insets.systemWindowInsetBottom,
        )
    }
}

fun Intent.getNotificationType(): String? = getStringExtra(NotificationIntentKey.TYPE.extrasKey)

fun Intent.getNotificationUrl(): String? = getStringExtra(NotificationIntentKey.URL.extrasKey)

/**
 * An Intent without this extra reads as false.
 */
fun Intent.getNotificationIntent(): Boolean = getBooleanExtra(NotificationIntentKey.NOTIFICATION_INTENT.extrasKey, false)

fun Intent.setNotificationIntent() {
    putExtra(NotificationIntentKey.NOTIFICATION_INTENT.extrasKey, true)
}

/**
 * The value is read inside the coroutine, so the mutator sees the value at run time, not at call
 * time.
 */
inline fun <T> EventChannel<T>.mutateSyncValue(scope: CoroutineScope, crossinline mutator: T.() -> T) {
    scope.launch(Dispatchers.Main) {
        @Suppress("UNCHECKED_CAST")
        value = mutator(value as T)
    }
}

fun <T> EventChannel<T>.postMultipleValues(scope: CoroutineScope, vararg values: T) {
    // With no values, no coroutine is launched; otherwise all values are assigned in the given
    // order within one coroutine.
    if (values.isEmpty()) return
    scope.launch(Dispatchers.Main) { values.forEach { value = it } }
}

inline fun <T> EventChannel<T>.postSyncValue(scope: CoroutineScope, newValue: T) {
    scope.launch(Dispatchers.Main) {
        value = newValue
    }
}
