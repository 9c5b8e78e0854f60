/*
 * Passes each WebView download start to the hosting activity's view model with URL, content
 * disposition and MIME type; any null among these throws.
 */
package unnamed

import android.webkit.DownloadListener
import com.cynoza.webview.ui.WebContainerActivity

class WebDownloadListener2(@JvmField val activity: WebContainerActivity) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        val viewModel = activity.getViewModel()
        viewModel.handleDownload(url!!, contentDisposition!!, mimeType!!)
    }
}
