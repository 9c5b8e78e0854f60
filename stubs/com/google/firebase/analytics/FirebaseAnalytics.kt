// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (firebase-analytics is not served).
// It sends nothing: it keeps what the app logs in memory, with the members that the app calls.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /** The events logged while collection was on, in order, each with its parameters. */
    val events: MutableList<Pair<String, Bundle>> = java.util.Collections.synchronizedList(mutableListOf())
    val userProperties: MutableMap<String, String?> = java.util.concurrent.ConcurrentHashMap()
    var userId: String? = null
        private set
    var collectionEnabled = true
        private set
    private var defaultEventParameters: Bundle? = null

    /** The default event parameters are added to each event; the event's own parameters win. */
    fun logEvent(name: String, params: Bundle?) {
        if (!collectionEnabled) return
        val bundle = Bundle()
        defaultEventParameters?.let { bundle.putAll(it) }
        params?.let { bundle.putAll(it) }
        events.add(name to bundle)
    }

    fun setUserProperty(name: String, value: String?) {
        if (value == null) userProperties.remove(name) else userProperties[name] = value
    }

    fun setUserId(id: String?) {
        userId = id
    }

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun setDefaultEventParameters(parameters: Bundle?) {
        defaultEventParameters = parameters?.let { Bundle(it) }
    }

    companion object {
        @Volatile
        private var instance: FirebaseAnalytics? = null

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics =
            instance ?: synchronized(this) { instance ?: FirebaseAnalytics().also { instance = it } }
    }
}
