/*
 * Shows and edits the biometric lock settings: a toggle switch and a radio group of lock
 * intervals, both rendered from states emitted by BiometryViewModel's configLiveData. onCreate
 * inflates the binding, wires the listeners and observes that LiveData. Each state either
 * re-renders the controls through the companion helpers, raises a locked or invalidated-key
 * dialog, or opens a biometric prompt whose result goes back through the state's callback.
 * biometricVerified is set by BiometricPromptResultHandler after a successful cipher prompt, and
 * it gates the analytics logged on back press.
 */
package com.cynoza.biometric_ui.settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import com.cynoza.analytics.Analytics
import com.cynoza.biometric_ui.extensions.showBiometricPrompt
import com.cynoza.biometric_ui.presenter.BiometricLockBinding
import com.cynoza.data.biometry.BiometryConfig
import com.cynoza.data.biometry.BiometryInterval
import com.cynoza.data.logindata.ProtectedCredentialsRepository
import com.cynoza.data.logindata.ProtectedRequestStatus
import com.cynoza.extensions.applyWindowInsets
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.ActivityBiometrySettingsBinding
import unnamed.ActivityClickListener
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.BiometricPromptRequest
import unnamed.BiometricSettingsDismissListener
import unnamed.BiometryConfigDirections
import unnamed.BiometryKeyInvalidated
import unnamed.BiometryLockFailed
import unnamed.BiometryViewModel
import unnamed.LifecycleAwareActivity
import unnamed.LockStateListener
import unnamed.RadioSelectionListener
import unnamed.SpannableUtils
import unnamed.StringResources
import unnamed.StyleResources
import unnamed.ViewUtils
import unnamed.logEvent
import unnamed.logScreenView
import unnamed.setupWindowInsets

class BiometricSettingsActivity : AppCompatActivity(), LifecycleAwareActivity {

    companion object {

        /**
         * Renders a BiometryConfig onto the binding: it checks the radio button for the interval,
         * enables or disables the group and its children according to state, and sets the switch
         * to state. The interval is checked even when state is false, so the stored choice stays
         * visible but greyed out.
         */
        private fun applyBiometryConfig(
            activity: BiometricSettingsActivity,
            biometryConfig: BiometryConfig
        ) {
            activity.binding.apply {
                rgLockIntervals.isEnabled = false
                (
                    when (biometryConfig.interval) {
                        BiometryInterval.IMMEDIATELY -> rbLockIntervalImmediately
                        BiometryInterval.MINIMUM -> rbLockIntervalMin
                        BiometryInterval.MEDIUM -> rbLockIntervalMid
                        BiometryInterval.MAXIMUM -> rbLockIntervalMax
                        BiometryInterval.LOGIN_ONLY -> rbLockIntervalNone
                    }
                    ).isChecked = true
                if (biometryConfig.state) {
                    ViewUtils.enableChildren(rgLockIntervals)
                    rgLockIntervals.isEnabled = true
                } else {
                    ViewUtils.disableChildren(rgLockIntervals)
                    rgLockIntervals.isEnabled = false
                }
                switchBiometryLockToggle.isChecked = biometryConfig.state
                // Re-enabled on every render whatever the state, so after a BiometryLockFailed,
                // which also calls this, the switch is usable again.
                switchBiometryLockToggle.isEnabled = true
            }
        }

        /**
         * isPermanent picks the message: the BiometryLockFailed branch in onCreate passes true for
         * ManagerLockedPermanently and false for ManagerLockedTemporary.
         */
        private fun showLockedDialog(activity: BiometricSettingsActivity, isPermanent: Boolean) {
            AlertDialogBuilder(activity).apply {
                setTitle(StringResources.biometry_settings_locked_title)
                setMessage(
                    if (isPermanent) {
                        StringResources.biometry_settings_locked_permanently
                    } else {
                        StringResources.biometry_settings_locked_temporary
                    }
                )
                setPositiveButton(android.R.string.ok) { _, _ -> } // Do nothing, just dismiss
            }.show()
        }
    }

    /**
     * Resolved lazily through Koin on first access, which happens in onCreate when remoteConfig
     * and configLiveData are read.
     */
    val viewModel: BiometryViewModel by viewModel()

    /**
     * Non-null while a prompt opened for a BiometricPromptRequest is showing. It holds the
     * function that showBiometricPrompt returned and is cleared in that prompt's result lambda.
     */
    var cancelBiometricPrompt: (() -> Unit)? = null

    /**
     * Assigned in onCreate; applyBiometryConfig and updateLandscapeControls read it, so neither
     * may run before then.
     */
    lateinit var binding: ActivityBiometrySettingsBinding
    /**
     * Set to true in BiometricPromptResultHandler on SUCCESS and never reset in this activity, so
     * once true it stays true for this instance.
     */
    var biometricVerified = false

    /**
     * Both lock hooks delegate to BiometricLockBinding with the given listener and activity; this
     * class keeps no subscription state of its own.
     */
    override fun attachBiometric(
        owner: LockStateListener,
        activity: AppCompatActivity
    ) = BiometricLockBinding.subscribe(owner, activity)

    override fun detachBiometric(
        owner: LockStateListener,
        activity: AppCompatActivity
    ) = BiometricLockBinding.unsubscribe(owner, activity)

    /**
     * The parent handling runs first. The config stored for the logged-in company's shortname and
     * username is then read back and logged. Nothing is logged when there is no logged-in company
     * or no config is stored for that pair.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        // Only log analytics if the biometric was verified in this Activity before
        if (biometricVerified) {
            (viewModel.userRepository.loggedInCompany?.shortname)?.let { shortname ->
                viewModel.biometryConfigRepository.biometryConfig(
                    shortname,
                    viewModel.userRepository.username
                )?.let { biometryConfig ->
                    viewModel.analytics.apply {
                        // For example, state true with interval MEDIUM logs BIOMETRIC_LOCK_ENABLED
                        // and then BIOMETRIC_LOCK_MEDIUM; state false logs only
                        // BIOMETRIC_LOCK_DISABLED and ignores the interval.
                        if (biometryConfig.state) {
                            logEvent(Analytics.Event.BIOMETRIC_LOCK_ENABLED)
                            logEvent(
                                when (biometryConfig.interval) {
                                    BiometryInterval.IMMEDIATELY -> Analytics.Event.BIOMETRIC_LOCK_IMMEDIATELY
                                    BiometryInterval.MINIMUM -> Analytics.Event.BIOMETRIC_LOCK_MINIMUM
                                    BiometryInterval.MEDIUM -> Analytics.Event.BIOMETRIC_LOCK_MEDIUM
                                    BiometryInterval.MAXIMUM -> Analytics.Event.BIOMETRIC_LOCK_MAXIMUM
                                    BiometryInterval.LOGIN_ONLY -> Analytics.Event.BIOMETRIC_LOCK_LOGIN_ONLY
                                }
                            )
                        } else {
                            logEvent(Analytics.Event.BIOMETRIC_LOCK_DISABLED)
                        }
                    }
                }
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Android calls this only for changes the activity handles itself, so the orientation is
        // re-read here to keep scrollView in step without recreation.
        updateLandscapeControls()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)

        setTitle(StringResources.biometry_settings)

        ActivityBiometrySettingsBinding.inflate(layoutInflater).apply {
            // Assigned first in this block because updateLandscapeControls, a few lines down, and
            // the later LiveData callbacks read the field.
            binding = this
            setContentView(root)
            setupWindowInsets(root)
            binding.applyWindowInsets(toolbar)

            updateLandscapeControls()

            val textLink = getString(StringResources.learn_more_cta)

            textBiometryToggleNote.apply {
                setText(
                    SpannableUtils.buildLinkText(
                        this@BiometricSettingsActivity,
                        StringResources.biometry_lock_description_template,
                        StyleResources.DefaultText_Caption_CTA,
                        textLink
                    ),
                    TextView.BufferType.SPANNABLE
                )

                setOnClickListener(ActivityClickListener(this@BiometricSettingsActivity, 1))
            }

            // applyBiometryConfig also sets isChecked on this switch. Android fires the
            // checked-change listener on any actual change, so renders as well as taps can reach
            // this listener.
            switchBiometryLockToggle.setOnCheckedChangeListener(BiometricSettingsToggleListener(this@BiometricSettingsActivity))

            // Hides only the LOGIN_ONLY option. A stored config with LOGIN_ONLY still checks this
            // hidden button in applyBiometryConfig.
            rbLockIntervalNone.visibility = if (viewModel.remoteConfig.isLoginOnlyIntervalDisabled()) {
                View.GONE
            } else {
                View.VISIBLE
            }

            rgLockIntervals.setOnCheckedChangeListener(RadioSelectionListener(this@BiometricSettingsActivity, 0))

            setSupportActionBar(toolbar)
            toolbar.setNavigationOnClickListener(ActivityClickListener(this@BiometricSettingsActivity, 0))
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
            }

            // Uses this activity as the lifecycle owner, so states arrive only while it is at
            // least started. The when has no else, so state types not listed are ignored.
            viewModel.configLiveData.observe(this@BiometricSettingsActivity) {
                when (it) {
                    is BiometryConfigDirections -> applyBiometryConfig(
                        this@BiometricSettingsActivity,
                        it.biometryConfig
                    )
                    is BiometryLockFailed -> {
                        // Re-renders the stored config first so the controls drop the attempted
                        // change. A dialog follows only for the two locked errors; any other error
                        // just re-renders.
                        applyBiometryConfig(this@BiometricSettingsActivity, it.biometryConfig)
                        when (it.protectedCredentialsError) {
                            is ProtectedCredentialsRepository.Error.ManagerLockedTemporary -> showLockedDialog(this@BiometricSettingsActivity, false)
                            is ProtectedCredentialsRepository.Error.ManagerLockedPermanently -> showLockedDialog(this@BiometricSettingsActivity, true)
                            else -> Unit
                        }
                    }
                    is BiometryKeyInvalidated -> {
                        logEvent(Analytics.Event.BIOMETRIC_KEY_INVALIDATED)

                        AlertDialogBuilder(this@BiometricSettingsActivity).apply {
                            setTitle(StringResources.biometry_settings_invalidated_key_title)
                            setMessage(StringResources.biometry_settings_invalidated_key_message)
                            setPositiveButton(android.R.string.ok) { _, _ -> } // Do nothing, just dismiss
                            // Every dismissal, including the OK button, goes to
                            // BiometricSettingsDismissListener.
                            setOnDismissListener(BiometricSettingsDismissListener(this@BiometricSettingsActivity))
                        }.show()
                    }
                    is BiometricPromptRequest -> {
                        // A request that arrives while a prompt is already open is dropped, and
                        // its callback is never invoked from here.
                        if (cancelBiometricPrompt == null) {
                            val title = getString(StringResources.biometric_prompt_title)
                            val subtitle = getString(StringResources.biometric_prompt_subtitle)
                            val description =
                                getString(StringResources.biometry_lock_prompt_body)
                            val cancel = getString(StringResources.cancel)

                            // The result lambda clears this field before it logs or calls back, so
                            // a later BiometricPromptRequest can open a new prompt.
                            cancelBiometricPrompt = showBiometricPrompt(
                                this@BiometricSettingsActivity,
                                title,
                                subtitle,
                                description,
                                cancel
                            ) { status ->
                                cancelBiometricPrompt = null

                                // Only SUCCESS counts as success. CANCELLED, FAILURE and both
                                // LOCKED statuses are logged as BIOMETRY_CANCELLED and reported to
                                // the callback as false.
                                val success = status == ProtectedRequestStatus.SUCCESS

                                logEvent(
                                    if (success) {
                                        Analytics.Event.BIOMETRY_AUTHORISED
                                    } else {
                                        Analytics.Event.BIOMETRY_CANCELLED
                                    }
                                )

                                // Answers the BiometricPromptRequest that opened this prompt,
                                // captured by the lambda.
                                it.callback(success)
                            }
                        }
                    }
                }
            }

            // Added after the configLiveData observer is registered, so the view model receives
            // this activity's lifecycle events from here on.
            lifecycle.addObserver(viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, so coming back from another activity counts as a new screen
        // view.
        logScreenView(Analytics.Screen.BIOMETRY_LOCK_SETTINGS)
    }

    /**
     * Scrolling is enabled only in landscape. Portrait or an undefined orientation leaves
     * scrollView disabled.
     */
    private fun updateLandscapeControls() {
        val isLandscape = (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

        binding.scrollView.isEnabled = isLandscape
    }
}
