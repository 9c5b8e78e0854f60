package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionAdapter

// Wraps a Function0 so that two adapters compare equal when they delegate to the same function
class Function0Adapter(@JvmField val function: Function0<*>) : FunctionAdapter {
    /**
     * Two adapters are equal when they wrap the same function, and hashCode follows the same
     * function.
     */
    override fun equals(other: Any?): Boolean = other is Function0Adapter && function == other.getFunctionDelegate()
    override fun hashCode() = function.hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
