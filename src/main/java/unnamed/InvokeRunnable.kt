package unnamed

import io.reactivex.functions.Action as RunnableAction

/**
 * Wraps a lambda as a RunnableAction; run just invokes it.
 */
class InvokeRunnable(val action: () -> Unit) : RunnableAction {
    override fun run() = action.invoke()
}
