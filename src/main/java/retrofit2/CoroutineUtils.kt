/*
 * Always suspends its caller by returning COROUTINE_SUSPENDED. The continuation and the exception
 * are handed only to a DispatchTask that runs on Dispatchers.Default.
 */
package retrofit2

import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import unnamed.DispatchTask

object c {
    @JvmStatic
    suspend fun suspendAndThrow(throwable: Exception) {
        suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
            val coroutineDispatcher = Dispatchers.Default

            coroutineDispatcher.dispatch(continuation.context, DispatchTask(13, continuation, throwable))
            COROUTINE_SUSPENDED
        }
    }
}
