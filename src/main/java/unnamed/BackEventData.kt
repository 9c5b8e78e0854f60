package unnamed

import android.window.BackEvent

/**
 * A compatibility wrapper for the [BackEvent] class, which carries information about a
 * touch or gesture that controls a predictive back animation.
 */
class BackEventData internal constructor(
    /** X location of the touch point of this event. */
    val touchX: Float,
    /** Y location of the touch point of this event. */
    val touchY: Float,
    /** Progress of the back gesture. */
    val progress: Float,
    /** Edge the swipe starts from. */
    val swipeEdge: Int
) {
    /**
     * Copies the four values out of the platform event through BackEventHelper, so the wrapper
     * holds plain fields only.
     */
    internal constructor(backEvent: BackEvent) : this(
        BackEventHelper.touchX(backEvent),
        BackEventHelper.touchY(backEvent),
        BackEventHelper.progress(backEvent),
        BackEventHelper.swipeEdge(backEvent)
    )

    /** Return a string representation of the object.  */
    override fun toString(): String {
        return "BackEventCompat{touchX=" +
                touchX +
                ", touchY=" +
                touchY +
                ", progress=" +
                progress +
                ", swipeEdge=" +
                swipeEdge +
                '}'
    }

    companion object
}
