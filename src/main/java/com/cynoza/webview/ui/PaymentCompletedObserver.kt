/*
 * Tells the page that an EMV payment completed, using the payment ID given at construction and
 * ignoring the observed Long.
 */
package com.cynoza.webview.ui

internal class PaymentCompletedObserver(private val activity: WebContainerActivity, private val paymentId: String) : (Long?) -> Unit {
    override fun invoke(it: Long?) {
        activity.sendNativeEvent("cynoza.native.emv.completed",
                mapOf("stripePaymentIntentId" to paymentId))
    }
}
