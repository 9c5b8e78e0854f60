/*
 * Maps a View's visibility to a fragment operation state, treating a visible but fully transparent
 * view as invisible.
 */
package unnamed

import android.view.View
import androidx.fragment.app.SpecialEffectsController.Operation.State

val View.state
    get() = when {
        // Alpha 0 overrides VISIBLE only, so an INVISIBLE or GONE view keeps its own state.
        alpha == 0f && visibility == View.VISIBLE -> State.INVISIBLE
        else -> visibilityToState(visibility)
    }

fun visibilityToState(visibility: Int): State = when (visibility) {
    View.VISIBLE -> State.VISIBLE
    View.INVISIBLE -> State.INVISIBLE
    View.GONE -> State.GONE
    else -> throw IllegalArgumentException("Unknown visibility $visibility")
}
