/*
 * Routes touches on a host view to a delegate view. A gesture starts only with a down inside the
 * original bounds, and later moves and ups are forwarded while it is active. Those bounds grown by
 * the system touch slop decide whether a point still counts as a hit. A hit outside the delegate
 * bounds is moved to the delegate's center. Any other forwarded point is shifted by the delegate
 * bounds' top-left corner, so a touch that has left the slop area can reach the delegate at a
 * point outside it.
 */
package unnamed;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;

public final class ExpandedTouchDelegate extends TouchDelegate {
    public final Rect delegateBounds;
    public final View delegateView;
    public final Rect expandedBounds;
    public final Rect originalBounds;
    /**
     * System touch slop in pixels for the delegate's context; it is used only to grow
     * expandedBounds.
     */
    public final int touchSlop;
    /**
     * Set by a down inside originalBounds and cleared only by a cancel; it gates forwarding of
     * moves, ups and cancels.
     */
    public boolean touchStarted;

    public ExpandedTouchDelegate(Rect originalBounds, Rect expandedBounds, View delegate) {
        super(originalBounds, delegate);
        this.touchSlop = ViewConfiguration.get(delegate.getContext()).getScaledTouchSlop();
        this.originalBounds = new Rect();
        this.expandedBounds = new Rect();
        this.delegateBounds = new Rect();
        this.originalBounds.set(originalBounds);
        this.expandedBounds.set(originalBounds);
        // A negative inset grows the rect outward on every side. For example, slop 8 turns
        // (10,10,50,50) into (2,2,58,58).
        this.expandedBounds.inset(-this.touchSlop, -this.touchSlop);
        // delegateBounds comes from the expandedBounds argument, while the field named
        // expandedBounds is built from originalBounds.
        this.delegateBounds.set(expandedBounds);
        this.delegateView = delegate;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int action = event.getAction();
        boolean dispatchResult = false;
        boolean dispatch = true;
        // false once a started touch has moved beyond the slop area
        boolean hit = true;
        switch (action) {
            // Only a down inside originalBounds starts a gesture.
            case MotionEvent.ACTION_DOWN:
                if (this.originalBounds.contains(x, y)) {
                    this.touchStarted = true;
                    break;
                } else {
                    dispatch = false;
                    break;
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                dispatch = this.touchStarted;
                if (dispatch && !this.expandedBounds.contains(x, y)) {
                    hit = false;
                    break;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dispatch = this.touchStarted;
                this.touchStarted = false;
                break;
            default:
                dispatch = false;
                break;
        }
        if (dispatch) {
            View delegate = this.delegateView;
            // For example, with delegateBounds left 20 and top 30, an in-bounds touch at (25,40)
            // is delivered at (5,10). A hit outside delegateBounds goes to the delegate's center
            // instead.
            if (hit && !this.delegateBounds.contains(x, y)) {
                event.setLocation((float)(delegate.getWidth() / 2), (float)(delegate.getHeight() / 2));
            } else {
                event.setLocation((float)(x - this.delegateBounds.left), (float)(y - this.delegateBounds.top));
            }
            // Returns the delegate's result, or false when nothing was forwarded.
            dispatchResult = this.delegateView.dispatchTouchEvent(event);
        }
        return dispatchResult;
    }
}
