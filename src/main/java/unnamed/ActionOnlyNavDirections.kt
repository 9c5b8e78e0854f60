/*
 * Navigation directions that carry only an action id. Arguments is always one empty Bundle made
 * with the instance, and equality and hashing use the id alone.
 */
package unnamed

import androidx.navigation.NavDirections

import android.os.Bundle

/**
 * NavDirections type for actions that do not have arguments.
 */
class ActionOnlyNavDirections(private val id: Int) : NavDirections {
    override fun getActionId(): Int = id

    private val arguments: Bundle = Bundle()
    override fun getArguments(): Bundle = arguments

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ActionOnlyNavDirections

        return id == other.id
    }

    /**
     * Equal ids give equal hashes, for example id 5 hashes to 36.
     */
    override fun hashCode(): Int = 31 + id

    override fun toString(): String = "ActionOnlyNavDirections(actionId=$id)"
}
