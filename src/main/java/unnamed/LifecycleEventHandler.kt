/*
 * Reacts to lifecycle events in one of two ways chosen by funType. A value of 0 acts only on
 * ON_CREATE; any other value acts only on ON_DESTROY. All other events are ignored.
 */
package unnamed

import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.s

@Suppress(
        "INVISIBLE_MEMBER"
)
class LifecycleEventHandler(val funType: Int, val arg1: Any, val arg2: Any): s {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (this.funType) {
            0 -> {
                if (event == Lifecycle.Event.ON_CREATE) {
                    // The casts run only when the event matches. The dispatcher is stored in f
                    // before e is called with h.
                    val original: OnBackInvokedDispatcher = BackDispatcherCompat.getDispatcher(arg2 as ComponentActivity)
                    arg1 as androidx.activity.b
                    arg1.f = original
                    arg1.e(arg1.h)
                }
            }
            else -> {
                arg1 as LifecycleHandlerSet
                if (event == Lifecycle.Event.ON_DESTROY) arg1.removeProvider(arg2 as MenuItemProvider)
            }
        }
    }
}
