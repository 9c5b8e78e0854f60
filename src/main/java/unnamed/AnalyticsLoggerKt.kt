/*
 * Extension functions that send screen views and events to an AnalyticsTracker looked up from Koin
 * on each call, plus an accessor for FirebaseAnalytics. The login, SSO and shortname helpers
 * choose a success or failure event from a flag, build a Bundle of string parameters and pass it
 * through logEvent.
 */
@file:JvmName("AnalyticsExtensions")

package unnamed

import android.app.Activity
import android.content.ComponentCallbacks
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.cynoza.analytics.Analytics
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.android.ext.android.getKoin

fun FirebaseApp.getFirebaseAnalytics(): FirebaseAnalytics {
    return FirebaseAnalytics.getInstance(applicationContext)
}

fun Activity.logScreenView(screen: Analytics.Screen) {
    getKoin().get<AnalyticsTracker>()
        .logScreenView(screen)
}

fun ComponentCallbacks.logEvent(event: Analytics.Event, data: Bundle? = null) {
    getKoin().get<AnalyticsTracker>()
        .logEvent(event, data)
}

fun ComponentCallbacks.logVersionEvent(
    event: Analytics.Event,
    version: String?,
) {
    val param = when (event) {
        Analytics.Event.EMV_TERMINAL_UPDATE_ATTEMPT -> "old_version"
        Analytics.Event.EMV_TERMINAL_UPDATE_SUCCESS -> "new_version"
        else -> null
    }
    // A Bundle is built when either the key or the version is non-null:
    // EMV_TERMINAL_UPDATE_SUCCESS with a null version still logs new_version mapped to null, while
    // any other event with a null version logs no data.
    val bundle = (param ?: version)?.let { Bundle().apply { putString(param, version) } }
    logEvent(event, bundle)
}

fun FragmentActivity.logLoginEvent(
    username: String,
    isSuccess: Boolean,
    isSaved: Boolean,
) {
    val event = if (isSuccess) {
        Analytics.Event.LOGIN_SUCCESS
    } else {
        Analytics.Event.LOGIN_FAILURE
    }
    val data = Bundle().apply {
        putString("username", username)
        // is_saved is sent only for successful logins, as the string "true" or "false".
        if (isSuccess) {
            putString("is_saved", isSaved.toString())
        }
    }
    logEvent(event, data)
}

fun FragmentActivity.logSsoLoginEvent(isSuccess: Boolean) {
    val event = if (isSuccess) {
        Analytics.Event.LOGIN_SSO_SUCCESS
    } else {
        Analytics.Event.LOGIN_SSO_FAILURE
    }
    val data = Bundle().apply { putString("provider", "google") }
    logEvent(event, data)
}

fun FragmentActivity.logShortnameEvent(
    shortname: String,
    isSuccess: Boolean,
) {
    val event = if (isSuccess) {
        Analytics.Event.SHORTNAME_SUCCESS
    } else {
        Analytics.Event.SHORTNAME_FAILURE
    }
    val data = Bundle().apply { putString("shortname", shortname) }
    logEvent(event, data)
}
