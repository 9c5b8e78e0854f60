/*
 * Handles the answer to the location-services payment alert. With either answer, the EMV code is
 * completed with the view model's location-disabled error, and the choice is logged as an
 * analytics event.
 */
package com.cynoza.webview.ui

import com.cynoza.analytics.Analytics
import unnamed.logEvent

internal class LocationPaymentAlertListener(private val activity: WebContainerActivity) : (Boolean) -> Unit {
    override fun invoke(positive: Boolean) {
        activity.notifyEmvCodeCompleted(activity.viewModel.locationServicesDisabledError)
        activity.logEvent(if (positive)
            Analytics.Event.STRIPE_PAYMENT_LOCATION_ALERT_DISMISS
        else
            Analytics.Event.STRIPE_PAYMENT_LOCATION_ALERT_ACTION, null)
    }
}
