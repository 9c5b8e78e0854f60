/*
 * Sends analytics from the app to Firebase Analytics, Mixpanel and Crashlytics. Events and screen
 * views get an orientation parameter and go to Firebase, then through trackMixpanelEvent to
 * Mixpanel. User-level values go to Firebase user properties, Crashlytics custom keys and Mixpanel
 * people or super properties. The Mixpanel instance is fetched from remoteConfig.mixpanel() on
 * each call and may be null, in which case only the Firebase and Crashlytics parts run. The shared
 * debugEnabled flag only controls Logcat output.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import com.cynoza.analytics.Analytics
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mixpanel.android.util.MPLog
import org.json.JSONException
import org.json.JSONObject

class AnalyticsTracker2(
    val firebaseApp: FirebaseApp,
    val remoteConfig: AnalyticsTracker,
    val context: Context
) {
    /**
     * Reads the current configuration on every call. A missing resources or configuration object
     * gives "undefined", and so does any orientation other than portrait or landscape.
     */
    fun getOrientation(): String {
        val orientation = context.resources?.configuration?.orientation
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> "undefined"
        }
    }

    /**
     * Mixpanel counterpart of a Firebase event: every bundle key becomes a JSON property with its
     * raw value. Nothing happens when there is no Mixpanel instance or tracking is opted out.
     * Locking on the instance stops concurrent calls through this method from interleaving.
     */
    fun trackMixpanelEvent(eventName: String, bundle: Bundle) {
        val mp = remoteConfig.mixpanel() ?: return
        synchronized(mp) {
            val props = bundle.keySet().associateWith { bundle.get(it) }
            if (!mp.hasOptedOutTracking()) {
                try {
                    // Building a JSONObject from a map with a null key throws
                    // NullPointerException. That exception is caught below, so the event is
                    // dropped with a warning instead of crashing.
                    val properties = JSONObject(props)
                    if (!mp.hasOptedOutTracking()) {
                        mp.track(eventName, properties)
                    }
                } catch (e: NullPointerException) {
                    MPLog.w("MixpanelAPI.API", "Can't have null keys in the properties of trackMap!")
                }
            }
        }
    }

    /**
     * Writes the same three strings to all three sinks. Example: (null, true, false) sends
     * biometry_period "-", biometry_available "true" and biometry_enabled "false".
     */
    fun setBiometryProperties(biometryPeriod: String?, biometryAvailable: Boolean, biometryEnabled: Boolean) {
        val period = biometryPeriod ?: "-"
        val available = biometryAvailable.toString()
        val enabled = biometryEnabled.toString()

        firebaseApp.getFirebaseAnalytics().setUserProperty("biometry_available", available)
        firebaseApp.getFirebaseAnalytics().setUserProperty("biometry_enabled", enabled)
        firebaseApp.getFirebaseAnalytics().setUserProperty("biometry_period", period)

        val mp = remoteConfig.mixpanel()
        if (mp != null) {
            val properties: Map<String, String>? = mapOf(
                "biometry_available" to available,
                "biometry_enabled" to enabled,
                "biometry_period" to period
            )
            val people = mp.people
            // Only the Mixpanel people update depends on opt-out. Firebase has already been
            // updated, and Crashlytics is updated afterwards either way.
            if (!mp.hasOptedOutTracking()) {
                if (properties == null) {
                    MPLog.e("MixpanelAPI.API", "setMap does not accept null properties")
                } else {
                    try {
                        people.set(JSONObject(properties))
                    } catch (e: NullPointerException) {
                        MPLog.w("MixpanelAPI.API", "Can't have null keys in the properties of setMap!")
                    }
                }
            }
        }

        // Crashlytics keys are set last and are also set when there is no Mixpanel instance.
        FirebaseCrashlytics.getInstance().let {
            it.setCustomKey("biometry_available", available)
            it.setCustomKey("biometry_enabled", enabled)
            it.setCustomKey("biometry_period", period)
        }
    }

    /**
     * Sends the login and current shortnames to Firebase and Crashlytics, refreshes remote config,
     * then merges both shortnames into Mixpanel super properties. A null argument becomes "-"
     * everywhere.
     */
    fun setUserShortnames(loggedIn: String?, current: String?) {
        val u = loggedIn ?: "-"
        val c = current ?: "-"

        firebaseApp.getFirebaseAnalytics().setUserProperty("login_shortname", u)
        firebaseApp.getFirebaseAnalytics().setUserProperty("current_shortname", c)

        FirebaseCrashlytics.getInstance().let {
            it.setCustomKey("login_shortname", u)
            it.setCustomKey("current_shortname", c)
        }

        // Remote config is refreshed only when a current shortname is given: fetched with no
        // minimum interval, then activated.
        if (current != null) {
            val tq = FirebaseRemoteConfig.getInstance(remoteConfig.app)
            tq.fetch(0L).onSuccessTask { tq.activate() }
        }

        // From here on nothing happens without a Mixpanel instance. Firebase, Crashlytics and the
        // remote config fetch have already run.
        val mp = remoteConfig.mixpanel()
        mp ?: return

        if (!mp.hasOptedOutTracking()) {
            // The super properties are copied into a new object. If copying fails, nothing is
            // changed.
            mp.updateSuperProperties { superProperties ->
                val updated = JSONObject()
                try {
                    val iterator = superProperties.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        updated.put(key, superProperties.get(key))
                    }
                } catch (e: JSONException) {
                    MPLog.e("MixpanelAPI.PIdentity", "Can't copy from one JSONObject to another", e)
                    return@updateSuperProperties superProperties
                }
                // The test is on the substituted value, so a literal "-" is handled like null and
                // removes the key. Only the login shortname is mirrored to the people profile; the
                // current shortname stays a super property only.
                if (u == "-") {
                    updated.remove("login_shortname")
                    mp.people.unset("login_shortname")
                } else {
                    updated.put("login_shortname", u)
                    mp.people.set("login_shortname", u)
                }
                if (c == "-") {
                    updated.remove("current_shortname")
                } else {
                    updated.put("current_shortname", c)
                }
                updated
            }
        }
    }

    /**
     * Null still reaches Firebase setUserId. Crashlytics and Mixpanel are only touched for a
     * non-null name, so after a null they keep whatever identity they had.
     */
    fun setUserName(newName: String?) {
        firebaseApp.getFirebaseAnalytics().setUserId(newName)

        if (newName != null) {
            // Crashlytics keeps at most 1024 characters of the id. Mixpanel receives the full name.
            FirebaseCrashlytics.getInstance().setUserId(newName)
            remoteConfig.mixpanel()?.let {
                it.identify(newName)
                // The backslash escapes the Kotlin string template, so the people key is literally
                // $name.
                it.people.set("\$name", newName)
            }
        }
    }

    /**
     * The caller's bundle is copied, so adding orientation does not modify it; any "orientation"
     * the caller supplies is overwritten. The event's toString() is used as the event name for
     * both Firebase and Mixpanel.
     */
    fun logEvent(event: Analytics.Event, bundle: Bundle? = null) {
        if (debugEnabled)
            Log.d("FH-Analytics", "Event $event ${if (bundle == null) "" else "with params $bundle"}")
        val properties = Bundle()
        if (bundle != null)
            properties.putAll(bundle)
        properties.putString("orientation", getOrientation())

        val eventName = event.toString()
        firebaseApp.getFirebaseAnalytics().logEvent(eventName, properties)

        trackMixpanelEvent(eventName, properties)
    }

    /**
     * The connection state becomes a default Firebase event parameter and is registered as a Mixpanel super
     * property, so later events carry it.
     */
    fun setConnectionState(online: Boolean) {
        val connection = if (online) "online" else "offline"
        val analytics = firebaseApp.getFirebaseAnalytics()
        val bundle = Bundle()
        bundle.putString("connection", connection)
        analytics.setDefaultEventParameters(bundle)
        // Mixpanel registers the super property only when tracking is not opted out. The Firebase
        // default parameter is set either way.
        remoteConfig.mixpanel()?.let {
            val properties: Map<String, String>? = mapOf("connection" to connection)
            if (!it.hasOptedOutTracking()) {
                if (properties == null) {
                    MPLog.e("MixpanelAPI.API", "registerSuperPropertiesMap does not accept null properties")
                } else {
                    try {
                        it.registerSuperProperties(JSONObject(properties))
                    } catch (e: NullPointerException) {
                        MPLog.w(
                            "MixpanelAPI.API",
                            "Can't have null keys in the properties of registerSuperPropertiesMap"
                        )
                    }
                }
            }
        }
    }

    /**
     * @param screen The Screen that is currently opened
     */
    fun logScreenView(screen: Analytics.Screen) {
        if (debugEnabled)
            Log.d("FH-Analytics", "Current screen: $screen")
        // Firebase and Mixpanel receive the same bundle, holding screen_name and orientation,
        // under the event name "screen_view".
        val properties = Bundle().apply {
            putString("orientation", getOrientation())
            putString("screen_name", screen.toString())
        }
        firebaseApp.getFirebaseAnalytics().logEvent("screen_view", properties)
        trackMixpanelEvent("screen_view", properties)
    }

    /**
     * Records the throwable as a non-fatal event.
     */
    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    companion object {
        @JvmField
        var debugEnabled: Boolean = false
    }
}
