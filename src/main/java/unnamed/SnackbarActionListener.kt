package unnamed

import android.view.View
import com.cynoza.extensions.FHBaseActivity

/**
 * The action of an app-wide snackbar: logs its action event, when one is set, and launches its
 * intent, when one is set, through the activity that shows it.
 */
class SnackbarActionListener(
    private val parameters: FHBaseActivity.AppwideSnackbarParameters,
    private val activity: FHBaseActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        parameters.actionEvent?.let { activity.logEvent(it) }
        parameters.actionIntent?.let { activity.launchIntentWithParameters(it, parameters) }
    }
}
