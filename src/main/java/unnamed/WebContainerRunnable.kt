/*
 * Runs one of a few actions on the web container activity, chosen by tag; tag 0 and any unknown
 * tag scroll the page to the top.
 */
package unnamed

import com.cynoza.webview.ui.WebContainerActivity

class WebContainerRunnable(
    val activity: WebContainerActivity,
    val tag: Int
) : Runnable {

    override fun run() {
        with(this.activity) {
            when (this@WebContainerRunnable.tag) {
                0 -> {
                    webView.scrollTo(0, 0)
                }
                1 -> {
                    // The menu item 8934 is enabled only while the page can go forward.
                    binding.bottomNavigationView.menu.findItem(8934)?.isEnabled = webView.canGoForward()
                }
                else -> {
                    webView.scrollTo(0, 0)
                }
            }
        }
    }
}
