package unnamed

import android.app.Activity
import com.cynoza.analytics.Analytics
import com.cynoza.webview.ui.WebContainerActivity

class WebContainerCallback(
    val activity: WebContainerActivity,
    val kind: Int // 0 | 1
) : ResultCallback, X0 {
    /**
     * Kind 1 receives an activity result. Any other kind receives a boolean permission answer.
     */
    override fun l(any: Any?) {
        when (kind) {
            1 -> {
                any as W0

                if (any.a == Activity.RESULT_OK) {
                    activity.setUpContent(hasContent = true)
                } else if (any.a == Activity.RESULT_CANCELED) {
                    activity.finish()
                }
            }
            else -> {
                any as Boolean
                if (any) {
                    activity.externalLinkConfig.value.logEvent(Analytics.Event.USER_NOTIFICATIONS_GRANTED, null)
                } else {
                    activity.externalLinkConfig.value.logEvent(Analytics.Event.USER_NOTIFICATIONS_REJECTED, null)
                }
            }
        }
    }

}
