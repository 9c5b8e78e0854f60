/*
 * Registers with a Job on construction and, when the job starts cancelling or completes, clears
 * the owner's handler field if it still points here, disposes the registration, and cancels the
 * owner when a cause is given.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.Job

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class JobCompletionHandler(
        @JvmField val owner: CancellableReusableContinuation<*>,
        @JvmField val job: Job
) : (Throwable?) -> Unit {
    @JvmField
    var handler: DisposableHandle? = null

    init {
        val h = job.invokeOnCompletion(onCancelling = true, handler = this)
        // If the job is no longer active the handler may already have run, so the handle is not
        // kept.
        if (job.isActive) {
            handler = h
        }
    }

    fun disposeHandle() {
        handler?.run {
            handler = null
            dispose()
        }
    }

    override fun invoke(cause: Throwable?) {
        // Clear the owner's handler while it still points to this instance
        while (true) {
            val updater = CancellableReusableContinuation.cancellationHandlerUpdater
            // The loop ends once the field is cleared or already holds something else.
            if (updater.compareAndSet(owner, this, null) || updater.get(owner) !== this) {
                break
            }
        }
        disposeHandle()
        if (cause != null) CancellableReusableContinuation.cancelIfJobMatches(owner, job, cause)
    }
}
