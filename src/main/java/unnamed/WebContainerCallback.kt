/*
 * Sends the web container's activity results and bottom-bar selections back to its
 * WebContainerActivity; kind decides how onActivityResult reads its argument. Kind 1 expects an
 * ActivityResult: RESULT_OK sets up the content with a notification permission request,
 * RESULT_CANCELED finishes the activity, and any other code does nothing. Every other kind expects
 * a Boolean and logs whether notifications were granted or rejected. onNavigationItemSelected does
 * not read kind.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.cynoza.analytics.Analytics
import com.cynoza.navigation.AppRouter
import com.cynoza.webview.ui.WebContainerActivity
import com.google.android.material.navigation.NavigationBarView

class WebContainerCallback(
    val activity: WebContainerActivity,
    val kind: Int // 0 | 1 | 2
) : ActivityResultCallback<Any?>, NavigationBarView.OnItemSelectedListener {
    override fun onActivityResult(any: Any?) {
        when (kind) {
            1 -> {
                // If the argument has the wrong type for the chosen kind, this cast throws
                // ClassCastException.
                any as ActivityResult
                if (any.resultCode == Activity.RESULT_OK) {
                    activity.setUpContent(requestNotificationPermission = true)
                } else if (any.resultCode == Activity.RESULT_CANCELED) {
                    activity.finish()
                }
            }
            else -> {
                any as Boolean
                if (any) {
                    activity.analytics.logEvent(Analytics.Event.USER_NOTIFICATIONS_GRANTED, null)
                } else {
                    activity.analytics.logEvent(Analytics.Event.USER_NOTIFICATIONS_REJECTED, null)
                }
            }
        }
    }

    /**
     * Kind 0: the web container's bottom bar. Home loads the dashboard with the session cookies,
     * 8934 goes forward, reload keeps the app's headers, share sends the page URL, 8935 opens
     * check-in, settings opens the settings screen. An unknown item is left unselected.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val itemId = menuItem.itemId
        if (itemId == ResourceIds.home) {
            activity.logEvent(Analytics.Event.BOTTOM_BAR_HOME_CLICKED, null)
            val userRepository = activity.getViewModel().userRepository
            val cookies = userRepository.cookies
            // Without cookies, the home click is still logged and reported as handled, but nothing
            // is posted.
            if (cookies != null) {
                activity.getViewModel().events.postValue(LastUrlPayload(userRepository.getDashboardUrl(), cookies))
            }
        } else if (itemId == 8934) {
            activity.logEvent(Analytics.Event.BOTTOM_BAR_FORWARD_CLICKED, null)
            activity.getWebView().goForward()
        } else if (itemId == ResourceIds.refresh) {
            activity.logEvent(Analytics.Event.BOTTOM_BAR_RELOAD_CLICKED, null)
            // A null current URL is passed as an empty string, so loadUrl always receives a
            // non-null value.
            activity.getWebView().loadUrl(activity.getWebView().url ?: "", activity.headers)
        } else if (itemId == ResourceIds.share) {
            activity.logEvent(Analytics.Event.BOTTOM_BAR_SHARE_CLICKED, null)
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(StringResources.app_name))
            // The shared text is the current page URL, or empty text when the WebView has none.
            shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getWebView().url ?: "")
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(StringResources.share_title)))
        } else if (itemId == 8935) {
            activity.logEvent(Analytics.Event.BOTTOM_BAR_QR_CLICKED, null)
            // Check-in is started by class name on the router's intent factory context, not
            // through a class reference.
            activity.startActivity(Intent(Intent.ACTION_VIEW)
                .setClassName(activity.appRouter.intentFactory.context, "com.cynoza.checkin.ui.CheckInActivity"))
        } else if (itemId == ResourceIds.settings) {
            activity.logEvent(Analytics.Event.BOTTOM_BAR_SETTINGS_CLICKED, null)
            // Settings opens through an intent from the router, at the MAIN screen.
            activity.startActivity(activity.appRouter.createSettingsIntent(AppRouter.SettingsScreen.MAIN))
        } else {
            return false
        }
        return true
    }
}
