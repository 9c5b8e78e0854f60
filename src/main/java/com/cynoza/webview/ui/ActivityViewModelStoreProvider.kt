/*
 * Returns the wrapped activity's ViewModelStore, read on each call rather than when constructed.
 */
package com.cynoza.webview.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke() = activity.viewModelStore
}
