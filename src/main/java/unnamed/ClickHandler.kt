package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.cynoza.analytics.Analytics
import com.cynoza.login.ui.MFAFragment
import com.cynoza.login.viewmodel.LoginViewModel

/**
 * One listener serves two actions (the payment retry moved to PaymentClickHandler), and kind picks which one. first, second and third must hold
 * the types listed for that kind, or the casts throw ClassCastException on click.
 */
class ClickHandler(
    val first: Any?, // Analytics.Event | FragmentActivity
    val kind: Int, // 0 | 1
    val second: Any?, // Intent | MFAFragment
    val third: Any? // AppCompatActivity | MfaDialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = third as AppCompatActivity
                // The event and the intent are both optional. A null one skips its step, and
                // logging happens before the activity starts.
                val notificationObject = first as Analytics.Event?
                if (notificationObject != null) {
                    activity.logEvent(notificationObject, null)
                }
                val intent = second as Intent?
                if (intent != null) {
                    activity.startActivity(intent)
                }
            }

            1 -> {
                val activity = first as FragmentActivity
                val fragmentManager = second as MFAFragment
                val bottomSheet = third as MfaDialog

                // Custom tab intent without a title bar
                val intent = Intent("android.intent.action.VIEW")
                intent.putExtra("android.support.customtabs.extra.TITLE_VISIBILITY", 0)
                // The session extra must be present, even with a null binder, for the intent to be
                // treated as a custom tab.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    val bundle = Bundle()
                    bundle.putBinder("android.support.customtabs.extra.SESSION", null)
                    intent.putExtras(bundle)
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
                intent.putExtras(Bundle())
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
                val intentHolder = Holder(intent, 27)

                // The URL comes from whichever environment is current at click time. The sheet is
                // dismissed only after the launch call returns.
                val contactSupportUrl = (fragmentManager.viewModel.value as LoginViewModel).environmentManager.currentEnvironment.contactSupportURL
                val uri = Uri.parse(contactSupportUrl)
                intentHolder.startIntentWithData(activity, uri)

                bottomSheet.dismiss()
            }
        }
    }
}
