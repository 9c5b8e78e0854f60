/*
 * Dialog click handler for an application link. It records APPLINK_ACCEPTED for the link, then
 * hands the stored intent to the activity's view model.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import com.cynoza.analytics.Analytics
import com.cynoza.data.applinks.ApplicationLink
import com.cynoza.webview.ui.WebContainerActivity

class AppLinkClickListener(
    val activity: WebContainerActivity,
    val link: ApplicationLink,
    val intent: Intent,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        // Kind 0 expects a CompanyLogin and any other kind expects a ChangePassword; a link of the
        // wrong subtype throws ClassCastException. The clicked button index i is not used.
        when (kind) {
            0 -> {
                val login = link as ApplicationLink.CompanyLogin
                activity.trackApplinkEvent(Analytics.Event.APPLINK_ACCEPTED, login)
                activity.getViewModel().handleIntent(intent)
            }
            else -> {
                val password = link as ApplicationLink.ChangePassword
                activity.trackApplinkEvent(Analytics.Event.APPLINK_ACCEPTED, password)
                activity.getViewModel().handleIntent(intent)
            }
        }
    }
}
