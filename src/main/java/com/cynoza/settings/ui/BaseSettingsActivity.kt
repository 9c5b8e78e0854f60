/*
 * Base activity for settings screens that ties a shared SettingsViewModel, biometric lock hooks
 * and terminal snackbars to the activity lifecycle. On creation it watches the view model's state
 * and restarts the app when a RestartRequested state arrives. Snackbar events from the injected
 * card reader listener are observed only between onResume and onPause, so they reach the activity
 * in front. restart either relaunches the launcher activity in a fresh process or recreates it in
 * the current one.
 */
package com.cynoza.settings.ui

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cynoza.biometric_ui.presenter.BiometricLockBinding
import com.cynoza.settings.viewmodel.SettingsViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.CardReaderEventListener
import unnamed.LifecycleAwareActivity
import unnamed.LockStateListener
import unnamed.RestartRequested
import unnamed.CardReaderViewModel2
import unnamed.TerminalSnackbarBroadcast
import unnamed.findRootView
import unnamed.showSnackbar
import kotlin.system.exitProcess

abstract class BaseSettingsActivity : AppCompatActivity(), LifecycleAwareActivity {

    /**
     * Koin view model scoped to this activity; subclasses bind and observe this same instance.
     */
    val viewModel: SettingsViewModel by viewModel()
    /**
     * Injected as the listener interface but cast to CardReaderViewModel2 in onPause and onResume,
     * so any other implementation from Koin makes those casts throw ClassCastException.
     */
    private val cardReaderViewModel: CardReaderEventListener by inject()

    override fun attachBiometric(listener: LockStateListener, activity: AppCompatActivity) {
        BiometricLockBinding.subscribe(listener, activity)
    }

    override fun detachBiometric(listener: LockStateListener, activity: AppCompatActivity) {
        BiometricLockBinding.unsubscribe(listener, activity)
    }

    companion object {
        private const val DEFAULT_CODE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subclasses calling super.onCreate keep this observer and may add their own for the same
        // state.
        viewModel.stateProcessor.observe(this) { state ->
            if (state is RestartRequested) {
                restart(state.fullRestart)
            }
        }
    }

    fun restart(full: Boolean) {
        val context = this

        val packageManager: PackageManager = context.packageManager
        // getLaunchIntentForPackage can return null, and componentName is then null as well.
        val intent: Intent? = packageManager.getLaunchIntentForPackage(context.packageName)
        val componentName: ComponentName? = intent?.component
        // makeRestartActivityTask sets NEW_TASK and CLEAR_TASK, so the launcher activity starts as
        // the root of a fresh task.
        val mainIntent: Intent = Intent.makeRestartActivityTask(componentName)
        if (full) {
            // Relaunch the app in a fresh process
            context.applicationContext.startActivity(mainIntent)
            // Exits with status 0 right after the start request, dropping every in-memory object
            // of this process.
            exitProcess(DEFAULT_CODE)
        } else {
            // Without a process exit, CLEAR_TOP is added to the task flags and the launcher
            // activity is recreated inside this process.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(mainIntent)
        }
    }

    override fun onPause() {
        // Removing observers here stops snackbars from showing on a paused activity; onResume
        // registers again.
        super.onPause()
        (cardReaderViewModel as CardReaderViewModel2).snackbarDispatcher.removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        (cardReaderViewModel as CardReaderViewModel2).snackbarDispatcher.observe(this) { event ->
            event?.consume {
                val activity = this
                val view = activity.findRootView()
                activity.showSnackbar(
                    view,
                    event as TerminalSnackbarBroadcast,
                )
            }
        }
    }
}
