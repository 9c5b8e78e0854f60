/*
 * On a change, copies one field into the view model's endpoint. Kind 0 copies the user text, any
 * other kind copies the checked state into useHttps, and nothing happens without a view model or
 * endpoint.
 */
package unnamed

import android.widget.TextView

class SettingsChangeListener(val owner: EditTextOwner, val kind: Int): ClickAction {
    override fun onChanged() {
        when (kind) {
            0 -> (owner.userField as TextView).text.toString().let { text ->
                owner.viewModel?.endpoint?.run { user = text }
            }
            else -> owner
                    .checkableView.isChecked.let { checked ->
                    owner.viewModel?.endpoint?.run { useHttps = checked }
                }
        }
    }
}
