/*
 * Applies one consumable update to the web container activity, choosing a branch by the runtime
 * type of the value. Depending on that type, it loads a URL in the WebView with cookies, opens a
 * URL in a Custom Tab, restarts the app into login, shows the payment fragment, prompts for NFC or
 * location settings, or forwards a payment result or code to the activity. Each branch reads or
 * writes activity state such as pendingItems, paymentFragment and the WebView, so the action must
 * run on the main thread while the activity is alive.
 */
package com.cynoza.webview.ui

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.webkit.CookieManager
import com.cynoza.analytics.Analytics
import com.cynoza.cardreader.payment.ui.PaymentFragment
import com.cynoza.data.consumable.ConsumableValue
import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.ApiUrlHolder
import androidx.browser.customtabs.CustomTabsIntent
import unnamed.CodeWrapper
import unnamed.ErrorValue
import unnamed.LastUrlPayload
import unnamed.TerminalNotConnectedEvent
import unnamed.NfcUnavailableEvent
import unnamed.StripePaymentEvent
import unnamed.RestartValue
import unnamed.StringResources
import unnamed.logEvent
import unnamed.showSettingsDialog

class ViewUpdateAction(private val value: ConsumableValue, private val activity: WebContainerActivity) : () -> Unit {
    override fun invoke(): Unit {
        // Only the first matching type runs, and a value of any other type does nothing because
        // there is no else branch.
        when {
            value is LastUrlPayload -> {
                // The headers are kept on the activity as pendingItems, and the cookies are read
                // back from there, so a null list sets no cookies.
                activity.pendingItems = value.headers
                val cookieManager = CookieManager.getInstance()
                // Cookies are stored for the target URL before the load starts; the load itself
                // sends activity.headers, not value.headers.
                activity.pendingItems?.forEach { cookieManager.setCookie(value.url, it, null) }
                activity.webView.loadUrl(value.url, activity.headers)
            }
            value is ApiUrlHolder -> {
                // Custom Tabs intent with the default options, no title shown
                val intent = Intent(Intent.ACTION_VIEW)
                // These string keys are the Custom Tabs extra names, set by hand on a plain intent
                // whose extras are merged into the built tab intent.
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", CustomTabsIntent.NO_TITLE)
                // The intent is new, so this check always passes and a null session binder is
                // always added.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    val bundle = Bundle()
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null)
                    intent.putExtras(bundle)
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                intent.putExtras(Bundle())
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", CustomTabsIntent.SHARE_STATE_DEFAULT)
                // The default builder's intent receives every extra from the hand-built intent,
                // overriding any key it already holds.
                val tabIntent = CustomTabsIntent.Builder().build().also { it.intent.putExtras(intent) }
                try {
                    tabIntent.launchUrl(activity, Uri.parse(value.url))
                } catch (e: ActivityNotFoundException) {
                    AlertDialogBuilder(activity).apply {
                        setMessage(StringResources.msg_error_activity_not_found)
                        setPositiveButton(android.R.string.ok, null)
                    }.show()
                }
            }
            value is RestartValue -> {
                // The WebView is torn down and view model observation is stopped first, so this
                // instance gets no further updates while the new task starts.
                activity.tearDownWebView()
                activity.unobserveViewModel()
                // The restart intent targets the app's launcher component and clears the existing
                // task.
                val intent = Intent.makeRestartActivityTask(
                    activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.component
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)

                // The login screen is opened after the restart intent, passing along the intent
                // carried by the value.
                activity.openLoginActivity(value.intent)
            }
            value is StripePaymentEvent -> {
                val fragment = PaymentFragment().apply {
                    arguments = Bundle().apply {
                        // PaymentFragment reads these two argument keys, so both names must stay
                        // in step with it.
                        putString("clientSecret", value.clientSecret)
                        putString("formattedAmount", value.formattedAmount)
                    }
                }
                // The fragment is drawn over the whole content view and put on the back stack as
                // "payment", so Back removes it.
                activity.supportFragmentManager.beginTransaction()
                        .add(android.R.id.content, fragment)
                        .addToBackStack("payment")
                        .commit()
                // commit() is asynchronous, so this reference is stored before the fragment is
                // attached.
                activity.paymentFragment = fragment
            }
            value is NfcUnavailableEvent -> {
                activity.logEvent(Analytics.Event.STRIPE_NFC_DISABLED_ALERT, null)
                activity.showSettingsDialog(
                    Intent(Settings.ACTION_NFC_SETTINGS),
                    StringResources.stripe_terminal_enable_nfc_prompt,
                    StringResources.stripe_terminal_enable_in_settings_prompt,
                    NfcPaymentAlertListener(activity)
                )
            }
            value is TerminalNotConnectedEvent -> {
                activity.logEvent(Analytics.Event.STRIPE_LOCATION_DISABLED_ALERT, null)
                activity.showSettingsDialog(
                    Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                    StringResources.stripe_terminal_enable_location_prompt,
                    StringResources.stripe_terminal_enable_in_settings_prompt,
                    LocationPaymentAlertListener(activity)
                )
            }
            // An error ends the payment flow by passing only the message to the activity.
            value is ErrorValue -> activity.notifyEmvPaymentCompleted(value.message)
            value is CodeWrapper -> activity.notifyEmvCodeCompleted(value.code)
        }
    }
}
