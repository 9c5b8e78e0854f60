/*
 * Runs a service-method invocation as a suspend call in the caller's continuation. The call
 * obtained from d first gets a cancellation handler, then a TaggedDelegate2 that wraps the
 * cancellable continuation with tag 11.
 */
package retrofit2

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import unnamed.Pv
import unnamed.TaggedDelegate2
import unnamed.XG
import unnamed.Xa
import unnamed.Za
import unnamed.vj
import unnamed.zO

class a(
    retrofit: zO,
    callFactory: Call.Factory,
    responseConverter: vj,
    @JvmField val d: Za
) : Pv(retrofit, callFactory, responseConverter) {
    override fun b(request: XG, args: Array<Any?>): Any? {
        // This lookup and the continuation cast come before the try, so their failures are thrown
        // straight to the caller.
        val call = d.f(request) as Xa
        // The caller's continuation arrives as the last argument.
        @Suppress("UNCHECKED_CAST")
        val continuation = args[args.size - 1] as Continuation<Any?>

        try {
            val await: suspend () -> Any? = {
                suspendCancellableCoroutine { cancellable ->
                    cancellable.invokeOnCancellation(`KotlinExtensions$await$$inlined$suspendCancellableCoroutine$lambda$1`(call))

                    call.b(TaggedDelegate2(cancellable, 11))
                }
            }
            return await.startCoroutineUninterceptedOrReturn(continuation)
        } catch (throwable: Exception) {
            // An exception raised while the suspension is starting goes through c.suspendAndThrow.
            // This method then returns COROUTINE_SUSPENDED instead of throwing.
            val suspendAndThrow: suspend () -> Unit = { c.suspendAndThrow(throwable) }
            return suspendAndThrow.startCoroutineUninterceptedOrReturn(continuation)
        }
    }
}
