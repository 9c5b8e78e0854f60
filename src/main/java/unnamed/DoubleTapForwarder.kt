package unnamed

import android.view.GestureDetector
import android.view.MotionEvent

class DoubleTapForwarder(val owner: GestureOwner) : GestureDetector.SimpleOnGestureListener() {
    override fun onDoubleTap(e: MotionEvent): Boolean {
        // The double tap is consumed without further handling.
        e.getX()
        e.getY()

        // Returning true reports the double tap as handled to the detector's caller.
        return true
    }
}
