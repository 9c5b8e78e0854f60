/*
 * Binds the conflicts screen's views. inflate builds the layout, looks up its button, list, notes
 * text and toolbar by id, and hands them to the constructor.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** View binding of fragment_check_in_conflicts. */
class CheckInConflictsBinding(
    private val rootView: LinearLayout,
    @JvmField val btResolveAllConflicts: Button,
    @JvmField val recyclerConflictsView: RecyclerView,
    @JvmField val textConflictsNotes: TextView,
    @JvmField val toolbar: Toolbar,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CheckInConflictsBinding {
            // Inflating with false returns the layout's own root, so the cast to LinearLayout
            // holds. With true, inflate would return the parent instead.
            val root = inflater.inflate(R.layout.fragment_check_in_conflicts, parent, false) as LinearLayout
            // Attaching is done by hand after the cast. A null parent leaves the root unattached
            // even when attachToParent is true.
            if (attachToParent) parent?.addView(root)
            // requireViewById throws if an id is missing from the layout, so a mismatch fails here
            // rather than later.
            return CheckInConflictsBinding(
                root, root.requireViewById<Button>(R.id.btResolveAllConflicts), root.requireViewById<RecyclerView>(R.id.recyclerConflictsView),
                root.requireViewById<TextView>(R.id.textConflictsNotes), root.requireViewById<Toolbar>(R.id.toolbar),
            )
        }
    }
}
