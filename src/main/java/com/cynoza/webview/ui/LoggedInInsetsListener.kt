/*
 * Applies window insets for the logged-in layout. Left, top and right padding become the initial
 * padding plus the system window inset; for example, an initial top of 8 plus an inset of 24 gives
 * 32. The bottom padding stays as it is.
 */
package com.cynoza.webview.ui

import android.view.View
import android.view.WindowInsets
import unnamed.InitialPadding

internal object LoggedInInsetsListener : (View, WindowInsets, InitialPadding)->Unit {
    override fun invoke(v: View, windowInsets: WindowInsets, initialPadding: InitialPadding) {
        v.setPadding(
                initialPadding.left + windowInsets.systemWindowInsetLeft,
                initialPadding.top + windowInsets.systemWindowInsetTop,
                initialPadding.right + windowInsets.systemWindowInsetRight,
                v.paddingBottom
        )
    }
}
