/*
 * When an animator ends, finishes the container's pending transition for the view and, on a pop,
 * applies the state read from the operation to the view. It then hands animInfo to an object
 * reached through animInfo's own fields.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View
import android.view.ViewGroup

class ViewTransitionEndListener(
    val container: ViewGroup,
    val viewToAnimate: View,
    val isPop: Boolean,
    val operation: androidx.fragment.app.G,
    val animInfo: androidx.fragment.app.e
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(anim: Animator) {
        this.container.endViewTransition(this.viewToAnimate)
        if (this.isPop) {
            val finalState = this.operation.a
            val view: View = this.viewToAnimate
            finalState.applyState(view, this.container)
        }
        this.animInfo.c.a.c(this.animInfo)
        // Level 2 is Log.VERBOSE, so the message is built only when verbose logging is enabled for
        // the tag.
        if (Log.isLoggable("FragmentManager", 2)) {
            Log.v("FragmentManager", "Animator from operation " + this.operation + " has ended.")
        }
    }
}
