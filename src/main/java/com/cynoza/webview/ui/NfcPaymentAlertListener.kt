/*
 * Handles the outcome of the NFC settings dialog by reporting the view model's current payment
 * code to the activity and then logging which of two analytics events matches the user's choice.
 */
package com.cynoza.webview.ui

import com.cynoza.analytics.Analytics
import unnamed.logEvent

class NfcPaymentAlertListener(private val activity: WebContainerActivity) : (Boolean) -> Unit {
    override fun invoke(dismissed: Boolean) {
        // The code is reported whether the dialog was dismissed or acted on.
        activity.notifyEmvCodeCompleted(activity.viewModel.paymentCode)
        activity.logEvent(
            if (dismissed) Analytics.Event.STRIPE_PAYMENT_NFC_ALERT_DISMISS else Analytics.Event.STRIPE_PAYMENT_NFC_ALERT_ACTION,
            null
        )
    }
}
