/*
 * Shows an alert only for the BIOMETRIC_LOGIN_FALLBACK message and drops every other message. The
 * alert has the fallback title and message, an OK button and a dismiss listener. The OK button and
 * the dismiss listener are fallback listeners built from the same activity and the value 0.
 */
package com.cynoza.webview.ui

import com.cynoza.biometric.services.BiometricMessaging
import unnamed.AlertDialogBuilder
import unnamed.DialogParams
import unnamed.FallbackClickListener
import unnamed.FallbackDismissListener
import unnamed.StringResources

internal class BiometricMessageObserver(private val activity: WebContainerActivity) : (BiometricMessaging.Message) -> Unit {
    override fun invoke(message: BiometricMessaging.Message) {
        when (message) {
            BiometricMessaging.Message.BIOMETRIC_LOGIN_FALLBACK -> {
                AlertDialogBuilder(activity).apply {
                    setTitle(StringResources.enabling_biometry_fallback_title)
                    setMessage(StringResources.enabling_biometry_fallback_message)
                    setPositiveButton(android.R.string.ok, FallbackClickListener(activity, 0))
                    (params as DialogParams).onDismissListener = FallbackDismissListener(activity, 0)
                }.show()
            }
            else -> {
                // Ignore
            }
        }
    }
}
