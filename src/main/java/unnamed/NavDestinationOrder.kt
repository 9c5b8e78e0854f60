/*
 * Orders navigation destination candidates so that a greater result means a stronger match.
 * Top-level beats not top-level, having args beats none, more args beats fewer and fallback beats
 * not fallback; only after all of these does the priority difference decide.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavDestination

class NavDestinationOrder(
        val destination: NavDestination,
        val args: Bundle?,
        val isTopLevel: Boolean,
        val isFallback: Boolean,
        val priority: Int,
) : Comparable<NavDestinationOrder> {
    fun comparePriority(other: NavDestinationOrder): Int {
        if (isTopLevel && !other.isTopLevel) return 1
        if (!isTopLevel && other.isTopLevel) return -1

        if (args != null && other.args == null) return 1
        if (args == null && other.args != null) return -1
        if (args != null) {
            // other.args is non-null here because the cases with only one null args returned
            // above.
            val sizeDifference = args.size() - other.args!!.size()
            if (sizeDifference > 0) return 1 else if (sizeDifference < 0) return -1
        }

        if (isFallback && !other.isFallback) return 1
        if (!isFallback && other.isFallback) return -1

        return priority - other.priority
    }

    override fun compareTo(other: NavDestinationOrder) = comparePriority(other)
}
