package unnamed

import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's remote feature flags, read from Firebase Remote Config of the environment's app.
 */
class RemoteConfigClient(private val app: FirebaseApp) {

    private val config: FirebaseRemoteConfig
        get() = FirebaseRemoteConfig.getInstance(app)

    /** Whether a login turns the biometric prompt on. */
    fun isBiometriesEnabled(): Boolean = config.getBoolean("biometries_enabled")

    /** Whether the company's login runs in the browser rather than in the app. */
    fun loginSetting(): Boolean = config.getBoolean("browser_login")

    /** Whether settings show where credentials are kept. */
    fun isSecureStorageIndicatorEnabled(): Boolean = config.getBoolean("secure_storage_indicator")

    /** Whether the "login only" lock interval is hidden. */
    fun isLoginOnlyIntervalDisabled(): Boolean = config.getBoolean("login_only_interval_disabled")
}
