package unnamed

import java.util.concurrent.Executor

/**
 * Holds the state used to report that the UI is fully drawn.
 */
class FullyDrawnReporter(executor: Executor, val reportFullyDrawnCallback: Function0<Unit?>) {
    var executor: Executor? = executor
    var reportedFullyDrawn = false
    val pendingCallbacks: ArrayList<Any?> = ArrayList<Any?>()
    /**
     * A dedicated object, so synchronizing on it cannot clash with other locks taken on the
     * reporter.
     */
    val lock = Any()
}
