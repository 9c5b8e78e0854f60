/*
 * Handles the two buttons of the environment selection dialog. Mode 0 finishes the activity. Any
 * other mode applies the chosen environment through the view model and logs out after every save.
 */
package unnamed

import android.content.DialogInterface
import com.cynoza.data.Environment
import com.cynoza.data.EnvironmentType
import com.cynoza.settings.ui.EnvironmentSelectionActivity

class EnvironmentDialogClickListener(val activity: EnvironmentSelectionActivity, val mode: Int) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.viewModel.apply {
                    val currentEnvironment = activity.currentEnvironmentType
                    // Custom endpoints are applied only when they differ from the stored
                    // environment info.
                    if (currentEnvironment == EnvironmentType.CUSTOM) {
                        val endpoint = getEnvironmentInfo()
                        val customEndpoint = this.endpoint
                        if (endpoint != customEndpoint) {
                            val https = customEndpoint.useHttps
                            val domain = customEndpoint.domain
                            val user = customEndpoint.user
                            val password = customEndpoint.password
                            // Only an empty domain blocks saving. Empty user or password flags are
                            // published in the validation state, but on their own they do not stop
                            // the save.
                            if (domain.isEmpty()) {
                                stateProcessor.setValue(
                                    ValidationState(
                                        isDomainInvalid = domain.isEmpty(),
                                        isUserInvalid = user.isEmpty(),
                                        isPasswordInvalid = password.isEmpty(),
                                    )
                                )
                            } else {
                                // The scheme comes from useHttps, and the user and password are
                                // stored together as basic auth.
                                environmentManager.saveEnvironment(
                                    Environment(
                                        scheme = if (https) "https" else "http",
                                        domain = domain,
                                        basicAuth = user to password,
                                    )
                                )
                                logout(true)
                            }
                        }
                    } else if (currentEnvironment != environmentManager.getEnvironmentType()) {
                        environmentManager.saveEnvironment(
                            when (currentEnvironment) {
                                EnvironmentType.DEMO -> Environment.DEMO
                                EnvironmentType.PRODUCTION -> Environment.PRODUCTION
                                else -> return
                            }
                        )
                        logout(true)
                    }
                }
            }
        }
    }

}
