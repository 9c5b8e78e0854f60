/*
 * Lets the user pick among production, demo and custom environments through a radio group bound to
 * the shared SettingsViewModel. On creation it checks the radio button for the environment the
 * manager reports, and changes go to a RadioSelectionListener. Leaving through back or the toolbar
 * compares the selection with the active environment and asks for confirmation when they differ. A
 * RestartRequested state closes this screen.
 */
package com.cynoza.settings.ui

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import com.cynoza.analytics.Analytics
import com.cynoza.data.EnvironmentType
import com.cynoza.extensions.applyWindowInsets
import com.cynoza.settings.R
import unnamed.ActivityEnvironmentBinding
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.EnvironmentDialogClickListener
import unnamed.RadioSelectionListener
import unnamed.RestartRequested
import unnamed.logScreenView
import unnamed.setupWindowInsets

class EnvironmentSelectionActivity : BaseSettingsActivity() {

    lateinit var binding: ActivityEnvironmentBinding
    /**
     * Must be set before onBackPressed runs, since reading an uninitialised lateinit property
     * throws UninitializedPropertyAccessException.
     */
    lateinit var currentEnvironmentType: EnvironmentType

    override fun onCreate(savedInstanceState: Bundle?) {
        // With edge-to-edge drawing the system bars overlap the layout, which is why insets are
        // applied to the root and toolbar below.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setTitle(R.string.environment)
        binding = ActivityEnvironmentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.viewModel = viewModel
        setupWindowInsets(binding.root)

        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener {
            // Sends the toolbar's up arrow through the same confirmation check as the system back
            // action.
            onBackPressed()
        }

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeButtonEnabled(true)
        }

        binding.applyWindowInsets(binding.toolbar)
        // Attached before the initial check below, so that call also reaches the listener when it
        // changes the checked id.
        binding.radioGroup.setOnCheckedChangeListener(RadioSelectionListener(this, 1))
        binding.radioGroup.check(
            when (viewModel.environmentManager.getEnvironmentType()) {
                EnvironmentType.PRODUCTION -> R.id.radioProduction
                EnvironmentType.DEMO -> R.id.radioDemo
                EnvironmentType.CUSTOM -> R.id.radioCustom
            }
        )
        // Runs alongside the base class observer: the base restarts the app and this screen also
        // finishes.
        viewModel.stateProcessor.observe(this) { state ->
            if (state is RestartRequested) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        logScreenView(Analytics.Screen.ENVIRONMENT_SETTINGS)
    }

    override fun onBackPressed() {
        // Ask for confirmation before leaving if the selected environment differs from the active one
        val noChangesMade = viewModel.run {
            // Example: active DEMO with currentEnvironmentType PRODUCTION gives false and shows
            // the dialog; for CUSTOM, a matching type still needs endpoint to equal
            // getEnvironmentInfo() to count as unchanged.
            when (environmentManager.getEnvironmentType()) {
                EnvironmentType.DEMO -> currentEnvironmentType == EnvironmentType.DEMO
                EnvironmentType.PRODUCTION -> currentEnvironmentType == EnvironmentType.PRODUCTION
                EnvironmentType.CUSTOM -> {
                    currentEnvironmentType == EnvironmentType.CUSTOM && endpoint == getEnvironmentInfo()
                }
            }
        }
        if (noChangesMade) {
            super.onBackPressed()
        } else {
            AlertDialogBuilder(this).apply {
                setTitle(R.string.title_confirm_environment_change)
                setMessage(R.string.msg_confirm_environment_change)
                // Cancel finishes the activity directly instead of returning to the selection.
                setNegativeButton(R.string.cancel) { _, _ -> finish() }
                // this@ names the activity because this inside apply is the dialog builder.
                setPositiveButton(R.string.change, EnvironmentDialogClickListener(this@EnvironmentSelectionActivity, 1))
                show()
            }
        }
    }
}
