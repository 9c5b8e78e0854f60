package unnamed

import io.reactivex.functions.Action

/**
 * Wraps a lambda as an Action; run just invokes it.
 */
class InvokeRunnable(val action: () -> Unit) : Action {
    override fun run() = action.invoke()
}
