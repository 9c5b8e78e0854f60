package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.cynoza.webview.ui.WebContainerActivity
import com.cynoza.webview.ui.WebContainerTabFragment

/**
 * The dashboard's page client: URLs outside the server (and help pages) go to the view model, which
 * opens them in a Custom Tab; each loaded page is reported for analytics and updates the bottom bar.
 */
class WebContainerViewClient(private val activity: WebContainerActivity, private val webView: WebView) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        activity.getViewModel().handleExternalUrl(request.url.toString())

    override fun onPageFinished(view: WebView, url: String?) {
        url?.let { activity.urlSubject.onNext(it) }
        WebContainerActivity.refreshMenu(activity)
    }
}

/** The popup's page client: the toolbar shows the page title; external URLs leave as on the dashboard. */
class WebViewClientImpl(
    private val fragment: WebContainerTabFragment,
    private val webView: WebView,
    private val toolbar: Toolbar,
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
        fragment.viewModel.handleExternalUrl(request.url.toString())

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        toolbar.title = url
    }

    override fun onPageFinished(view: WebView, url: String?) {
        toolbar.title = view.title ?: url
    }
}

/** The popup's chrome client: a file input opens the file chooser; window.close closes the popup. */
class WebChromeClientImpl(private val fragment: WebContainerTabFragment) : WebChromeClient() {
    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        fragment.filePathCallback = filePathCallback
        fragment.acceptTypes = fileChooserParams?.acceptTypes?.joinToString(",") ?: ""
        fragment.openFileChooser(null)
        return true
    }

    override fun onCloseWindow(window: WebView?) {
        fragment.navigateBack()
    }
}

/** The popup's downloads go to DownloadManager like the dashboard's. */
class WebDownloadListener(private val fragment: WebContainerTabFragment, private val webView: WebView) : DownloadListener {
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimeType: String?, contentLength: Long) {
        fragment.viewModel.handleDownload(url!!, contentDisposition ?: "", mimeType ?: "")
    }
}
