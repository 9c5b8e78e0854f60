/*
 * Handles a radio selection in one of two screens chosen by funType. A value of 0 saves a
 * biometric lock interval for the logged-in user. Any other value picks the app environment and
 * shows or hides the custom fields.
 */
package unnamed

import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import com.cynoza.biometric_ui.settings.BiometricSettingsActivity
import com.cynoza.data.EnvironmentType
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryInterval
import com.cynoza.settings.ui.EnvironmentSelectionActivity

class RadioSelectionListener(
    private val activity: AppCompatActivity,
    private val funType: Int
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, selectedButtonId: Int) {
        when (funType) {
            0 -> {
                activity as BiometricSettingsActivity
                // Selections made while the group is disabled change nothing.
                if ( group.isEnabled ) {
                    activity.biometricVerified = true
                    // pass the selected interval to config
                    val interval = when (selectedButtonId) {
                        ResourceIds.rbLockIntervalImmediately -> BiometryInterval.IMMEDIATELY
                        ResourceIds.rbLockIntervalMin -> BiometryInterval.MINIMUM
                        ResourceIds.rbLockIntervalMid -> BiometryInterval.MEDIUM
                        ResourceIds.rbLockIntervalMax -> BiometryInterval.MAXIMUM
                        else -> BiometryInterval.LOGIN_ONLY
                    }
                    val vm = activity.viewModel
                    val user = vm.userRepository
                    // With no logged-in company the method returns here, after biometricVerified
                    // has already been set.
                    val domain = user.loggedInCompany?.shortname ?: return
                    val username = user.username
                    var biometryRepo = vm.biometryConfigRepository
                    // Nothing is saved when no config is stored for this domain and user.
                    // Otherwise the stored state is kept and only the interval is replaced; the
                    // new config is then saved, posted to configLiveData and reported.
                    biometryRepo.biometryConfig(domain, username)?.let { config ->
                        val newConfig = BiometryConfig(config.state, interval)
                        biometryRepo.setBiometryConfig(newConfig, domain, user.username)
                        vm.configLiveData.postValue(BiometryConfigDirections(newConfig))
                        vm.reportBiometryState(domain)
                    }
                }
            }
            else -> {
                activity as EnvironmentSelectionActivity
                activity.currentEnvironmentType =
                    when (selectedButtonId) {
                        ResourceIds.radioProduction -> EnvironmentType.PRODUCTION
                        ResourceIds.radioDemo -> EnvironmentType.DEMO
                        else -> EnvironmentType.CUSTOM
                    }
                // Ids other than production and demo map to CUSTOM, and the custom fields are
                // shown only for radioCustom.
                if (selectedButtonId == ResourceIds.radioCustom) {
                    activity.binding.viewCustomFields.show()
                } else {
                    activity.binding.viewCustomFields.hide()
                }
            }
        }
    }

}
