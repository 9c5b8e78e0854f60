package com.cynoza.biometric_ui.lockscreen

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.cynoza.analytics.Analytics
import com.cynoza.biometric_ui.extensions.showBiometricPrompt
import com.cynoza.data.logindata.ProtectedRequestStatus
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.BiometricLockClickDispatcher
import com.cynoza.R
import unnamed.StringResources
import unnamed.UserViewModel
import unnamed.logEvent

/**
 * The lock screen that the BiometricLockObserver queues when the app comes back after the lock
 * interval: a passed prompt unlocks, and logout ends the session and opens login.
 */
class BiometricLockActivity : AppCompatActivity() {

    val viewModel = viewModel<UserViewModel>()

    private var cancelPrompt: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_biometric_lock)
        findViewById<Button>(R.id.buttonUnlock)!!.setOnClickListener(BiometricLockClickDispatcher(this, 2))
        findViewById<Button>(R.id.buttonLogout)!!.setOnClickListener(LogoutClickListener(this))
        // Back leaves the app rather than the lock.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        })
        viewModel.value.eventChannel.observe(this) {
            startActivity(
                Intent(Intent.ACTION_VIEW).setClassName(this, "com.cynoza.login.ui.LoginActivity")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            finish()
        }
        authenticate()
    }

    /** Shows or hides the lock screen's error, which tells that the prompt ended without unlocking. */
    fun showError(show: Boolean) {
        findViewById<View>(R.id.errorView)!!.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun authenticate() {
        if (cancelPrompt != null) return
        cancelPrompt = showBiometricPrompt(
            this,
            getString(StringResources.biometry_title),
            getString(StringResources.biometric_prompt_subtitle),
            getString(StringResources.biometry_lock_feature_title),
            getString(android.R.string.cancel)
        ) { status ->
            cancelPrompt = null
            if (status == ProtectedRequestStatus.SUCCESS) {
                logEvent(Analytics.Event.BIOMETRY_AUTHORISED)
                finish()
            } else {
                showError(true)
            }
        }
    }
}
