package unnamed

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/** The divider line between the rows of the check-in lists. */
class ListItemDecoration(context: Context?) : DividerItemDecoration(context!!, VERTICAL)
