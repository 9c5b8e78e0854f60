package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import com.cynoza.analytics.Analytics
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicMarkableReference

class AnalyticsTracker2(
    val firebaseApp: AnalyticsConfig,
    val remoteConfig: AnalyticsTracker,
    val context: Context
) {
    /**
     * A null resources or configuration gives "undefined", as does any orientation other than
     * portrait or landscape.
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
     * Without a Mixpanel instance the event is dropped silently. The bundle is copied into a map
     * while holding the instance lock. A null key makes JSONObject throw, and that is logged as a
     * warning instead of sent.
     */
    fun trackMixpanelEvent(eventName: String, bundle: Bundle) {
        val mp = remoteConfig.mixpanel() ?: return
        synchronized(mp) {
            val props = bundle.keySet().associateWith { bundle.get(it) }
            if (!mp.isOptedOut()) {
                try {
                    val properties = JSONObject(props)
                    if (!mp.isOptedOut()) {
                        mp.trackEvent(properties, eventName, false)
                    }
                } catch (e: NullPointerException) {
                    MixpanelLog.warn("MixpanelAPI.API", "Can't have null keys in the properties of trackMap!")
                }
            }
        }
    }

    /**
     * A null period is sent as "-". The same three strings go to Firebase, Mixpanel people and
     * crash keys, in that order.
     */
    fun setBiometryProperties(biometryPeriod: String?, biometryAvailable: Boolean, biometryEnabled: Boolean) {
        val period = biometryPeriod ?: "-"
        val available = biometryAvailable.toString()
        val enabled = biometryEnabled.toString()

        AnalyticsAccess.analytics(firebaseApp).a_3.zzO(null, "biometry_available", available, false)
        AnalyticsAccess.analytics(firebaseApp).a_3.zzO(null, "biometry_enabled", enabled, false)
        AnalyticsAccess.analytics(firebaseApp).a_3.zzO(null, "biometry_period", period, false)

        val mp = remoteConfig.mixpanel()
        if (mp != null) {
            val properties: Map<String, String>? = mapOf(
                "biometry_available" to available,
                "biometry_enabled" to enabled,
                "biometry_period" to period
            )
            val people = mp.people
            if (!(people.parent as MixpanelClient).isOptedOut()) {
                if (properties == null) {
                    MixpanelLog.error("MixpanelAPI.API", "setMap does not accept null properties")
                } else {
                    try {
                        people.setProperties(JSONObject(properties))
                    } catch (e: NullPointerException) {
                        MixpanelLog.warn("MixpanelAPI.API", "Can't have null keys in the properties of setMap!")
                    }
                }
            }
        }

        CrashReporter.getInstance().let {
            it.setCustomKey("biometry_available", available)
            it.setCustomKey("biometry_enabled", enabled)
            it.setCustomKey("biometry_period", period)
        }
    }

    /**
     * A null shortname is stored as "-" in Firebase and the crash keys. In Mixpanel, "-" removes
     * the super property instead of storing it, so a real shortname of "-" is treated as absent.
     */
    fun setUserShortnames(loggedIn: String?, current: String?) {
        val u = loggedIn ?: "-"
        val c = current ?: "-"

        AnalyticsAccess.analytics(firebaseApp).a_3.zzO(null, "login_shortname", u, false)
        AnalyticsAccess.analytics(firebaseApp).a_3.zzO(null, "current_shortname", c, false)

        CrashReporter.getInstance().let {
            it.setCustomKey("login_shortname", u)
            it.setCustomKey("current_shortname", c)
        }

        // Remote config is refreshed only when a current shortname is given. The chain starts from
        // the cached config on the fetch handler's executor.
        if (current != null) {
            val tq = RemoteConfigManager2.getInstance(remoteConfig.app)
            val fetchHandler = tq.fetchHandler
            val task = fetchHandler.configCache.load()
            val continuation = FetchContinuation(fetchHandler, 0L)
            task.continueWithTask(fetchHandler.executor, continuation)
                .onSuccessTask(ActivateStep(20))
                .addOnCompleteListener(RemoteConfigCompleteListener(tq, 3))
        }

        val mp = remoteConfig.mixpanel()
        mp ?: return

        if (!mp.isOptedOut()) {
            val identity = mp.identity
            // The super properties are copied into a new object under the identity lock. If
            // copying fails, nothing is changed or saved.
            synchronized(identity.lock) {
                if (identity.superProperties == null) {
                    identity.load()
                }
                val superProperties = identity.superProperties
                val updated = JSONObject()
                try {
                    val iterator = superProperties.keys()
                    while (iterator.hasNext()) {
                        val key = iterator.next()
                        updated.put(key, superProperties.get(key))
                    }
                } catch (e: JSONException) {
                    MixpanelLog.logError("MixpanelAPI.PIdentity", "Can't copy from one JSONObject to another", e)
                    return
                }
                // The login shortname is also set on or removed from the people profile. The
                // current shortname is kept only as a super property.
                if (u == "-") {
                    updated.remove("login_shortname")
                    mp.people.unset("login_shortname")
                } else {
                    updated.put("login_shortname", u)
                    mp.people.set(u, "login_shortname")
                }
                if (c == "-") {
                    updated.remove("current_shortname")
                } else {
                    updated.put("current_shortname", c)
                }
                identity.superProperties = updated
                identity.save()
            }
        }
    }

    /**
     * A null name reaches Firebase only, and the crash metadata and Mixpanel are left alone.
     */
    fun setUserName(newName: String?) {
        AnalyticsAccess.analytics(firebaseApp).a_3.zzN(newName)

        if (newName != null) {
            val metadata = CrashReporter.getInstance().core.g.d
            // Only the crash metadata copy is clipped to 1024 characters. Mixpanel receives the
            // full name.
            val limited = TextLimits.clip(1024, newName)
            var changed = false
            synchronized(metadata.userId as AtomicMarkableReference<*>) {
                val reference = (metadata.userId as AtomicMarkableReference<*>).reference as String?
                if (limited != reference) {
                    @Suppress("UNCHECKED_CAST")
                    (metadata.userId as AtomicMarkableReference<Any?>).set(limited, true)
                    changed = true
                }
            }
            // The write is queued outside the lock, and only when the stored id actually changed.
            if (changed) {
                (metadata.queue as TaskQueue).submit(MetadataWriteTask(metadata, 2))
            }
            remoteConfig.mixpanel()?.let {
                it.identify(newName)
                it.people.set(newName, "\$name")
            }
        }
    }

    fun logEvent(event: Analytics.Event, bundle: Bundle?) {
        if (debugEnabled)
            Log.d("FH-Analytics", "Event $event ${if (bundle == null) "" else "with params $bundle"}")
        // The caller's bundle is copied, so adding orientation never changes it. Orientation
        // overwrites any "orientation" key the caller passed.
        val properties = Bundle()
        if (bundle != null)
            properties.putAll(bundle)
        properties.putString("orientation", getOrientation())

        val eventName = event.toString()
        AnalyticsAccess.analytics(firebaseApp).a_3.zzy(eventName, properties)

        trackMixpanelEvent(eventName, properties)
    }

    /**
     * The connection state goes to Firebase through zzJ and is registered as a Mixpanel super
     * property, so later events carry it.
     */
    fun setConnectionState(online: Boolean) {
        val connection = if (online) "online" else "offline"
        val analytics = AnalyticsAccess.analytics(firebaseApp)
        val bundle = Bundle()
        bundle.putString("connection", connection)
        analytics.a_3.zzJ(bundle)
        remoteConfig.mixpanel()?.let {
            val properties: Map<String, String>? = mapOf("connection" to connection)
            if (!it.isOptedOut()) {
                if (properties == null) {
                    MixpanelLog.error("MixpanelAPI.API", "registerSuperPropertiesMap does not accept null properties")
                } else {
                    try {
                        it.registerSuperProperties(JSONObject(properties))
                    } catch (e: NullPointerException) {
                        MixpanelLog.warn(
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
        // Screen views are sent as a "screen_view" event with orientation and screen_name.
        val properties = Bundle().apply {
            putString("orientation", getOrientation())
            putString("screen_name", screen.toString())
        }
        AnalyticsAccess.analytics(firebaseApp).a_3.zzy("screen_view", properties)
        trackMixpanelEvent("screen_view", properties)
    }

    companion object {
        @JvmField
        var debugEnabled: Boolean = false

        /**
         * Records the throwable as a non-fatal event.
         */
        @JvmStatic
        fun recordException(throwable: Throwable) {
            // The time and thread are captured at the call. Recording itself is queued on
            // controller.e, not done inline.
            val controller = CrashReporter.getInstance().core.g
            val currentThread = Thread.currentThread()
            val currentTimeMillis = System.currentTimeMillis()
            val nonFatal = NonFatalEvent(controller, currentTimeMillis, throwable, currentThread)
            val queue: TaskQueue = controller.e
            queue.submit(ExceptionTask(nonFatal, 0))
        }
    }
}
