package unnamed

import android.content.DialogInterface
import android.net.Uri
import android.view.MenuItem
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import com.cynoza.analytics.Analytics.Event
import com.cynoza.analytics.Analytics.Screen
import com.cynoza.cardreader.details.ui.CardReaderDetailsActivity
import com.cynoza.cardreader.payment.ui.PaymentFragment
import com.cynoza.cardreader.payment.viewmodel.ViewUpdate
import com.cynoza.webview.ui.WebContainerActivity
import com.stripe.stripeterminal.external.models.DeviceType

/**
 * The card-reader screens' kinds of the merged click listeners: 21 of ClickDispatcher, 2 of
 * ClickHandler, 2 of ClickActionListener2 (moved here, with their numbers, so that these screens
 * build before the other screens those classes serve), and the payment screen's dialog and menu.
 */
class PaymentClickDispatcher(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
        21 -> {
            (target as PaymentFragment).viewModel.onActionClicked()
        }
        }
    }
}

class PaymentClickHandler(
    val first: Any?, // PaymentFragment
    val kind: Int, // 2
    val second: Any?, // FragmentPaymentBinding
    val third: Any? // String
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            2 -> {
                // The status message is shown and the try-again button hidden before the client
                // secret is processed again.
                val paymentFragment = first as PaymentFragment
                val actionViews = second as FragmentPaymentBinding
                val clientSecret = third as String

                val message = paymentFragment.getString(StringResources3.stripe_localization_connection_status_connecting)
                paymentFragment.updateActionView(actionViews, message, ViewUpdate.MessageStatus.PROCESSING)
                val button = actionViews.btTryAgain
                button.hide()

                paymentFragment.viewModel.processClientSecret(clientSecret)
            }
        }
    }
}

/** OK on the payment screen's Bluetooth-off dialog: the page hears the code, the screen closes. */
class PaymentDialogClickListener(
    val kind: Int,
    val listener: PaymentStateListener,
    val fragment: PaymentFragment,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        (listener as WebContainerActivity).notifyEmvCodeCompleted(fragment.viewModel.bluetoothDisconnectedCode)
        fragment.activity?.onBackPressed()
    }
}

/** Done, after a successful payment: the payment screen closes. */
class PaymentMenuClickListener(val fragment: PaymentFragment, val kind: Int) : MenuItem.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.activity?.onBackPressed()
        return true
    }
}

class CardReaderClickActionListener(
    val kind: Int,
    val owner: Any?,
    val target: Any?
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
        2 -> {
            val activity = owner as CardReaderDetailsActivity
            val deviceType = target as DeviceType

            // WisePad 3 has its own page, the Chipper and M2 share the BBPOS one; any other type
            // gets the general card-reader help.
            val url = when (deviceType) {
                DeviceType.WISEPAD_3 -> activity.viewModel.wisepadHelpUrl
                DeviceType.CHIPPER_2X, DeviceType.STRIPE_M2 -> activity.viewModel.bbposHelpUrl
                else -> activity.viewModel.emvHelpUrl
            }
            activity.logEvent(Event.EMV_HELP_CLICKED, null)
            // The screen is looked up separately from the URL: every type but WisePad 3 logs the
            // Chipper FAQ screen.
            val screen = when (deviceType) {
                DeviceType.WISEPAD_3 -> Screen.STRIPE_WISEPAD3_CONNECTION_FAQ
                else -> Screen.STRIPE_CHIPPER2X_CONNECTION_FAQ
            }
            activity.logScreenView(screen)

            CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url))
        }
        }
    }
}
