/*
 * Lets a Kotlin one-argument function act as an RxJava Consumer and discards whatever the function
 * returns.
 */
package unnamed

import kotlin.jvm.functions.Function1

class Function1Consumer(val function: Function1<Any?, Any?>): io.reactivex.functions.Consumer<Any?> {
    override fun accept(t: Any?) {
        function.invoke(t)
    }

}
