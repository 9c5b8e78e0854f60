/*
 * Disables the view, runs the action, then re-enables the view delayMillis later, so taps in
 * between are ignored.
 */
package unnamed

import android.view.View

class DebouncedClickListener(
    private val delayMillis: Long,
    private val view: View,
    private val action: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        view.isEnabled = false
        action(view)
        view.postDelayed({ view.isEnabled = true }, delayMillis)
    }
}
