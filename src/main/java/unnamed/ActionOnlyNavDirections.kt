package unnamed

import android.os.Bundle

/**
 * NavDirections type for actions that do not have arguments.
 */
class ActionOnlyNavDirections(override val actionId: Int) : Action {
    /**
     * This is always an empty Bundle, and equality ignores it.
     */
    override val arguments: Bundle = Bundle()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ActionOnlyNavDirections

        return actionId == other.actionId
    }

    /**
     * Equal ids give equal hashes. For example, id 5 hashes to 36.
     */
    override fun hashCode(): Int = 31 + actionId

    override fun toString(): String = "ActionOnlyNavDirections(actionId=$actionId)"
}
