/*
 * A click listener: kind 0 closes the activity's QR scanner, and every other kind tells the view
 * model to stop scanning.
 */
package unnamed

import android.view.View
import com.cynoza.webview.ui.WebContainerActivity

class WebContainerClickListener(
    val activity: WebContainerActivity,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                activity.closeQrScanner()
            }
            else -> {
                activity.viewModel.stopScanning()
            }
        }
    }
}
