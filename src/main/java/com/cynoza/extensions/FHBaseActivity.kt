/*
 * Gives each activity built on it a broadcast receiver that shows a long Snackbar on the
 * activity's root view when the app broadcasts the app-wide snackbar action with a parcelled
 * AppwideSnackbarParameters extra. The receiver is registered on the application context in
 * onResume, unless snackbarSuppressed is set, and is unregistered in onPause. A snackbar therefore
 * appears only while the activity is between those two calls. receiverRegistered pairs
 * registration with unregistration. Dismissals and action taps go to SnackbarDismissCallback and
 * SnackbarActionListener, which share the same parameters.
 */
package com.cynoza.extensions

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.cynoza.analytics.Analytics.Event as AnalyticsEvent
import com.google.android.material.snackbar.Snackbar
import kotlinx.parcelize.Parcelize
import unnamed.SnackbarActionListener
import unnamed.logEvent

abstract class FHBaseActivity : AppCompatActivity() {

    /**
     * Read only in onResume, so setting it to true before onResume keeps the receiver
     * unregistered.
     */
    var snackbarSuppressed = false
    var receiverRegistered = false
    private val appWideSnackbarReceiver = AppWideSnackbarReceiver(this)

    open val rootView: View
        get() = findViewById<View>(android.R.id.content)!!

    private class AppWideSnackbarReceiver(
        private val activity: FHBaseActivity
    ) : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or a missing extra is ignored, and the shown event is logged only
            // after show() has been called.
            intent?.getParcelableExtra<AppwideSnackbarParameters>(
                "APP_WIDE_SNACKBAR_PARAMETERS"
            )?.let {
                Snackbar.make(activity.rootView, it.titleCaption, Snackbar.LENGTH_LONG)
                    .addCallback(SnackbarDismissCallback(it, activity))
                    .setAction(it.actionCaption, SnackbarActionListener(it, activity))
                    .show()

                it.shownEvent?.let { event ->
                    activity.logEvent(event)
                }
            }
        }
    }

    /**
     * Starts [intent]. Subclasses can override this to make use of [parameters] when launching.
     *
     * @param intent: The Intent that we want to launch.
     * @param parameters: The snackbar parameters for the launched activity.
     */
    open fun launchIntentWithParameters(intent: Intent, parameters: AppwideSnackbarParameters) =
        startActivity(intent)

    fun registerSnackbarReceiver() {
        // Returns early when called again while already registered, for example once explicitly
        // and again from onResume.
        if (receiverRegistered) return

        receiverRegistered = true
        application.registerReceiver(
            appWideSnackbarReceiver,
            IntentFilter("com.cynoza.extensions.FHBaseActivity.DISPLAY_APP_WIDE_SNACKBAR"),
            Context.RECEIVER_NOT_EXPORTED
        )
    }

    @Parcelize
    data class AppwideSnackbarParameters(
        val titleCaption: String,
        val actionCaption: String,
        val actionIntent: Intent?,
        val shownEvent: AnalyticsEvent?,
        val dismissedEvent: AnalyticsEvent?,
        val actionEvent: AnalyticsEvent?
    ) : Parcelable

    override fun onPause() {
        super.onPause()
        // The flag is cleared before unregistering.
        if (receiverRegistered) {
            receiverRegistered = false
            application.unregisterReceiver(appWideSnackbarReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!snackbarSuppressed) registerSnackbarReceiver()
    }
}
