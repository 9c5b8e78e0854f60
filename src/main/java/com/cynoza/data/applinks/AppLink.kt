/*
 * Checks whether an Intent is a browsable view intent.
 */
package com.cynoza.data.applinks

import android.content.Intent

fun Intent.isAppLinkIntent(): Boolean {
    return action == Intent.ACTION_VIEW && categories?.contains(Intent.CATEGORY_BROWSABLE) == true
}
