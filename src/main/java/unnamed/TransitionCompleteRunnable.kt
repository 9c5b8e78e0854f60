/*
 * Logs that the held operation's transition has completed, then calls c on it with the held
 * fragment. Both kind branches run the same steps.
 */
package unnamed

import android.util.Log
import androidx.fragment.app.G
import androidx.fragment.app.g

class TransitionCompleteRunnable(
        val operation: G, val fragment: g, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 0) {
            val operation = this.operation
            val inFragment = fragment
            // The isLoggable check keeps the message from being built when verbose logging is off
            // for the FragmentManager tag.
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "Transition for operation $operation has completed")
            }
            operation.c(inFragment)
        } else {
            val operation = this.operation
            val inFragment = fragment
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "Transition for operation $operation has completed")
            }
            operation.c(inFragment)
        }
    }
}
