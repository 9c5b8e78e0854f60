package com.cynoza.settings.ui

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.databinding.DataBindingUtil
import com.cynoza.analytics.Analytics
import com.cynoza.data.EnvironmentType
import com.cynoza.extensions.applyWindowInsets
import com.cynoza.settings.R
import unnamed.ActivityEnvironmentBinding
import unnamed.AlertDialogBuilder
import unnamed.RestartRequested
import unnamed.WindowInsetsHelper
import unnamed.logScreenView

class EnvironmentSelectionActivity : BaseSettingsActivity() {

    lateinit var binding: ActivityEnvironmentBinding
    lateinit var currentEnvironmentType: EnvironmentType

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so edge-to-edge is in place before any content is set.
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setTitle(R.string.environment)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_environment
        )
        binding.viewModel = viewModel
        WindowInsetsHelper.setupWindowInsets(this, binding.root)

        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        supportActionBar?.let { actionBar ->
            actionBar.n(true)
            actionBar.m(true)
        }

        binding.applyWindowInsets(binding.toolbar)
        // The listener is attached before the initial check, so the preselected button is also
        // passed to radioSelectionChanged.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            viewModel.radioSelectionChanged(checkedId)
        }
        binding.radioGroup.check(
            when (viewModel.environmentManager.environmentType) {
                EnvironmentType.PRODUCTION -> R.id.radioProduction
                EnvironmentType.DEMO -> R.id.radioDemo
                EnvironmentType.CUSTOM -> R.id.radioCustom
            }
        )
        // Alongside the base class restart, this screen closes itself when a restart is requested.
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
            when (environmentManager.environmentType) {
                EnvironmentType.DEMO -> currentEnvironmentType == EnvironmentType.DEMO
                EnvironmentType.PRODUCTION -> currentEnvironmentType == EnvironmentType.PRODUCTION
                // For CUSTOM, a matching type is not enough; the edited endpoint must also equal
                // the stored environment info.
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
                // Cancel closes the screen without saving the pending choice.
                setNegativeButton(R.string.cancel) { _, _ -> finish() }
                setPositiveButton(R.string.change) { _, _ ->
                    viewModel.saveEnvironmentType()
                }
                show()
            }
        }
    }
}
