/*
 * Runs callback with the TextView when the editor action id is listed in imeOptions.
 */
package unnamed

import android.view.KeyEvent
import android.widget.TextView

class ImeActionListener(@JvmField val imeOptions: IntArray, @JvmField val callback: (TextView) -> Unit) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        // Any key-down event also triggers the callback, whatever its actionId.
        return if (actionId in imeOptions || keyEvent != null && keyEvent.action == KeyEvent.ACTION_DOWN) {
            callback(textView)
            true
        } else {
            false
        }
    }
}
