/*
 * Lets one coroutine at a time wait for a value that another party delivers, and can be reused
 * after each delivery. The single state slot is null when empty, holds the parked continuation
 * while someone waits, and otherwise holds a delivered value or Throwable until await takes it.
 * await either takes a pending value or parks its continuation and ties a JobCompletionHandler to
 * the caller's Job. resumeWith either stores the result or hands it to the parked continuation,
 * cancel fails it and drops the handler, and cancelIfJobMatches fails the waiter only if it waits
 * under a given job. Every change to either field goes through compare-and-set loops on the
 * companion's field updaters.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job

/**
 * A reusable cancellable continuation.
 */
class CancellableReusableContinuation<T> : Continuation<T> {

    /**
     * Three meanings by content: null means empty, a Continuation means an awaiter is parked, and
     * anything else is a delivered value or Throwable waiting for the next await.
     */
    @Volatile
    private var state: Any? = null
    /**
     * The JobCompletionHandler for the job of the most recent awaiter, or null; it is swapped only
     * through cancellationHandlerUpdater, so concurrent awaits never both keep a handler.
     */
    @Volatile
    private var jobCancellationHandler: Any? = null

    /**
     * Fails a parked awaiter, or stores cause so the next await throws it; if a value is already
     * stored, resumeWith leaves it and cause is dropped, but the job handler is still detached and
     * disposed either way.
     */
    @Suppress("UNCHECKED_CAST")
    public fun cancel(cause: Throwable) {
        // set the state to completed
        resumeWith(Result.failure(cause))
        // cancel job cancellation handler
        (cancellationHandlerUpdater.getAndSet(this, null) as JobCompletionHandler?)?.disposeHandle()
    }

    /**
     * Loops until one compare-and-set wins: parking on an empty slot returns COROUTINE_SUSPENDED,
     * and taking a stored value returns it at once without suspending.
     */
    @Suppress("UNCHECKED_CAST")
    public suspend fun await(): T = suspendCoroutineUninterceptedOrReturn { uCont ->
        while (true) {
            val state = state
            if (state == null) {
                // state == null, no value --> try stash uCont and leave
                if (stateUpdater.compareAndSet(this, null, uCont)) {
                    // attach a cancellation handler for the caller's job
                    val job = uCont.context[Job]
                    // Skips handler work when the current handler already watches this caller's
                    // job, so repeated awaits from one job reuse a single handler.
                    if ((jobCancellationHandler as JobCompletionHandler?)?.job != job) {
                        // With no Job in the caller's context there is nothing to watch, and the
                        // else branch clears and disposes any handler left from an earlier job.
                        if (job != null) {
                            val newJch = JobCompletionHandler(this, job)
                            // Retries because another await may swap the handler between the read
                            // and the compare-and-set.
                            while (true) {
                                val oldValue = jobCancellationHandler
                                val oldJch = oldValue as JobCompletionHandler?
                                if (oldJch?.job == job) {
                                    // Another thread already installed a handler for the same job,
                                    // so the freshly made one is disposed rather than leaked.
                                    newJch.disposeHandle()
                                    break
                                }
                                if (cancellationHandlerUpdater.compareAndSet(this, oldValue, newJch)) {
                                    // Only the winner of the swap disposes the old handler, so
                                    // each replaced handler is disposed once.
                                    oldJch?.disposeHandle()
                                    break
                                }
                            }
                        } else {
                            (cancellationHandlerUpdater.getAndSet(this, null) as JobCompletionHandler?)?.disposeHandle()
                        }
                    }
                    // leave as suspended marker
                    return@suspendCoroutineUninterceptedOrReturn COROUTINE_SUSPENDED
                }
            } else if (stateUpdater.compareAndSet(this, state, null)) {
                // The slot was reset to null first, so each delivered value or Throwable is
                // consumed by exactly one await and the next await parks again.
                if (state is Throwable) throw state
                return@suspendCoroutineUninterceptedOrReturn state as T
            }
        }
    }

    /**
     * Reports the parked awaiter's context while one waits, and EmptyCoroutineContext when the
     * slot is empty or holds a value.
     */
    override val context: CoroutineContext get()  = (state as? Continuation<*>)?.context ?: EmptyCoroutineContext
    override fun resumeWith(result: Result<T>) {
        while (true) { // lock-free loop on state
            val state = state
            if (state == null) {
                // A failure stores its Throwable and a success stores its value; a successful null
                // yields null, which leaves the slot looking empty, so the next await still
                // suspends.
                val update = result.exceptionOrNull()?.let { (it) } ?: result.getOrNull()
                // Losing this race means an awaiter parked or a value arrived meanwhile, so the
                // loop re-reads state.
                if (stateUpdater.compareAndSet(this, null, update)) return
            } else if (state is Continuation<*>) {
                // The slot is cleared before resuming, so code run by the resumed continuation can
                // call await on this instance again.
                if (stateUpdater.compareAndSet(this, state, null)) {
                    @Suppress("UNCHECKED_CAST")
                    (state as Continuation<T>).resumeWith(result)
                    return
                }
            } else {
                // already resumed
                return
            }
        }
    }

    companion object {
        /**
         * Field updaters find their fields by the name strings given here, so renaming state or
         * jobCancellationHandler breaks these updaters at runtime.
         */
        @JvmField
        val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            CancellableReusableContinuation::class.java,
            Any::class.java,
            "state"
        )

        @JvmField
        val cancellationHandlerUpdater = AtomicReferenceFieldUpdater.newUpdater(
            CancellableReusableContinuation::class.java,
            Any::class.java,
            "jobCancellationHandler"
        )

        // Resumes the waiting continuation with [cause] if it waits under [job]
        @JvmStatic
        fun cancelIfJobMatches(owner: CancellableReusableContinuation<*>, job: Job, cause: Throwable) {
            // Retries only while the same kind of state is seen; once the slot is not a parked
            // continuation, or is one under another job, it returns without change.
            while (true) {
                val state = owner.state
                if (state !is Continuation<*>) return
                if (state.context[Job] !== job) return // current cont does not wait for this job -- it waits for some other job
                // current continuation waits for this job when the job is cancelled --> attempt to clean & cancel
                if (stateUpdater.compareAndSet(owner, state, null)) {
                    // Resuming happens only after winning the compare-and-set, so a concurrent
                    // resumeWith or cancel cannot deliver to the same continuation twice.
                    state.resumeWith(Result.failure<Nothing>(cause))
                    return
                }
            }
        }
    }

}
