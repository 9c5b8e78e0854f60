/*
 * Holds typed references to the views of three layouts, so screens reach them without looking each
 * one up. ViewNoConnectionBinding and ActivityWebviewBinding are built from views that were found
 * elsewhere. Only QrScannerBinding inflates its own layout, fragment_web_tab, and finds its
 * toolbar and web view by id.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import com.cynoza.webview.R
import com.google.android.material.bottomnavigation.BottomNavigationView

/** The views of view_no_connection (kind only tells bindings apart). */
class ViewNoConnectionBinding(val kind: Int, val refreshButton: AppCompatButton, private val rootView: LinearLayout) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** The views of activity_webview. */
class ActivityWebviewBinding(
    private val rootView: ConstraintLayout,
    val blockingView: View,
    val bottomNavigationView: BottomNavigationView,
    val cameraView: FrameLayout,
    val viewNoConnection: ViewNoConnectionBinding,
    val webView: WebView,
    val webViewWrapper: CoordinatorLayout,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/** The views of fragment_web_tab: the popup's toolbar and web view. */
class QrScannerBinding(private val rootView: View, val toolbar: Toolbar, val tabWebView: WebView) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): QrScannerBinding {
            // When attach is true, inflate returns the parent rather than the inflated layout. The
            // root and the id lookups below then refer to the parent.
            val root = inflater.inflate(R.layout.fragment_web_tab, parent, attach)
            // The !! makes a layout without either id fail here with a NullPointerException rather
            // than at first use.
            return QrScannerBinding(root, root.findViewById<Toolbar>(R.id.toolbar)!!, root.findViewById<WebView>(R.id.tabWebView)!!)
        }
    }
}
