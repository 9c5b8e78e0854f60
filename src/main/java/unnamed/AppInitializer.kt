package unnamed

import com.cynoza.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Run by the launcher activity once it has routed: gives Remote Config the app's defaults and
 * fetches the current values, which the login, check-in and payment flags are read from.
 */
class AppInitializer(private val analytics: AnalyticsTracker) {

    fun initialize() {
        val remoteConfig = FirebaseRemoteConfig.getInstance(analytics.app)
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        remoteConfig.fetchAndActivate()
    }
}
