/*
 * Inflates the date selection dialog's layout and holds its root LinearLayout together with the
 * cancel and save buttons, the date picker and the any-date switch, so that callers reach these
 * views without looking them up again.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.viewbinding.ViewBinding

/** View binding of dialog_date_selection. */
class DialogDateSelectionBinding(
    private val rootView: LinearLayout,
    @JvmField val btCancel: Button,
    @JvmField val btSave: Button,
    @JvmField val datePicker: DatePicker,
    @JvmField val toggleAnyDate: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): DialogDateSelectionBinding {
            // The view is inflated unattached so that it is added to parent only on request; the
            // cast throws if the layout's root is not a LinearLayout.
            val root = inflater.inflate(R.layout.dialog_date_selection, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // requireViewById throws if the layout lacks any of the four ids.
            return DialogDateSelectionBinding(
                root, root.requireViewById<Button>(R.id.btCancel), root.requireViewById<Button>(R.id.btSave),
                root.requireViewById<DatePicker>(R.id.datePicker), root.requireViewById<SwitchCompat>(R.id.toggleAnyDate),
            )
        }
    }
}
