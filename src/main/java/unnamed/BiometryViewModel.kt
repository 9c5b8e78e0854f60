/*
 * Reads and updates the biometry setting stored per company shortname and per user name, and
 * publishes each resulting config on configLiveData wrapped in BiometryConfigDirections. onCreate
 * publishes the stored config once a company is logged in. toggleBiometry either republishes the
 * config as it is or saves a toggled copy and publishes that. reportBiometryState passes the
 * setting, its interval and whether biometrics are available to analytics. Every lookup pairs the
 * given or logged-in shortname with userRepository.username.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryConfigRepository
import com.cynoza.data.logindata.LoginDataRepository
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.user.UserRepository

class BiometryViewModel(
  val biometric: BiometricAuth,
  val analytics: AnalyticsTracker,
  val userRepository: UserRepository,
  val biometryConfigRepository: BiometryConfigRepository,
  val environmentManager: EnvironmentManager,
  val loginDataRepository: LoginDataRepository,
  val protectedCredentialsRepository: ProtectedCredentialsRepository,
  val remoteConfig: RemoteConfigClient,
) : ViewModel(), Clearable {
  val configLiveData = EventChannel<BiometryEvent>()
  /**
   * ConfirmationPolicy receives this view model itself at construction.
   */
  val confirmationPolicy = ConfirmationPolicy(this)

  override fun onCreate(owner: LifecycleOwner) {
    // With no logged-in company or no stored config, onCreate returns without publishing anything.
    val shortname = userRepository.loggedInCompany?.shortname ?: return
    val config = biometryConfigRepository.biometryConfig(shortname, userRepository.username) ?: return
    configLiveData.value = BiometryConfigDirections(config)
  }

  fun toggleBiometry(shortname: String, isEnabled: Boolean?) {
    val config = biometryConfigRepository.biometryConfig(shortname, userRepository.username) ?: return
    // A null isEnabled republishes the current config without persisting anything.
    if (isEnabled == null) {
      configLiveData.value = BiometryConfigDirections(config)
    } else {
      val toggledConfig = config.toggled(isEnabled)
      // The toggled config is saved before it is emitted, so observers never see a value that is
      // not stored.
      biometryConfigRepository.setBiometryConfig(toggledConfig, shortname, userRepository.username)
      configLiveData.value = BiometryConfigDirections(toggledConfig)
    }
  }


  fun reportBiometryState(shortname: String) {
    val biometryConfig = biometryConfigRepository.biometryConfig(shortname, userRepository.username)
    // A missing config counts as disabled.
    val state = biometryConfig?.state == true
    // The interval is reported only while biometry is on, falling back to the default interval's
    // analyticsName. For example, with no stored config, state is false and interval is null.
    val interval = if (state) biometryConfig?.interval?.analyticsName ?: BiometryConfig.defaultInterval.analyticsName else null
    analytics.setBiometryProperties(interval, biometric.isAvailable(), state)
  }

}
