package unnamed

import android.content.Context
import android.os.Bundle
import com.cynoza.R
import com.cynoza.analytics.Analytics
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mixpanel.android.mpmetrics.MixpanelAPI

/**
 * Holds the Firebase app and the Mixpanel instance that analytics reports through, and takes the
 * app's analytics calls, which AnalyticsTracker2 carries out against both. EnvironmentManager reads
 * its Firebase app for remote config.
 */
class AnalyticsTracker(val app: FirebaseApp, val context: Context) {

    @Volatile
    private var mixpanel: MixpanelAPI? = null
    private val tracker by lazy { AnalyticsTracker2(app, this, context) }

    /**
     * Opens Mixpanel once (until then events go to Firebase only), and gives Remote Config the
     * app's defaults before fetching, so the flags read across the app have their values.
     */
    fun initialize() {
        if (mixpanel == null) {
            mixpanel = MixpanelAPI.getInstance(context, MIXPANEL_TOKEN, false)
            val remoteConfig = FirebaseRemoteConfig.getInstance(app)
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
            remoteConfig.fetchAndActivate()
        }
    }

    fun mixpanel(): MixpanelAPI? = mixpanel

    fun logEvent(event: Analytics.Event, bundle: Bundle? = null) = tracker.logEvent(event, bundle)

    fun track(event: Analytics.Event, bundle: Bundle?) = tracker.logEvent(event, bundle)

    fun logScreenView(screen: Analytics.Screen) = tracker.logScreenView(screen)

    fun trackScreen(screen: Analytics.Screen) = tracker.logScreenView(screen)

    fun recordException(throwable: Throwable) = tracker.recordException(throwable)

    fun setUserName(newName: String?) = tracker.setUserName(newName)

    fun setUserShortnames(loggedIn: String?, current: String?) = tracker.setUserShortnames(loggedIn, current)

    fun setBiometryProperties(biometryPeriod: String?, biometryAvailable: Boolean, biometryEnabled: Boolean) =
        tracker.setBiometryProperties(biometryPeriod, biometryAvailable, biometryEnabled)

    companion object {
        /** The project token can't be had: a placeholder, so Mixpanel's uploads are refused. */
        const val MIXPANEL_TOKEN = "placeholder-mixpanel-token"
    }
}
