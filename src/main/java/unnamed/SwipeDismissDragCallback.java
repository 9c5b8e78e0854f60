/*
 * Drives a horizontal swipe-to-dismiss gesture for a SwipeDismissBehavior. Capturing a view
 * records the pointer and the starting left edge. That edge bounds the clamped drag range and sets
 * how far the view has faded, and on release it decides whether the view settles one width away or
 * goes back. Drag states pause and restore a timeout through CryptoHolder.
 */
package unnamed;

import android.view.View;
import android.view.ViewParent;

import com.google.android.material.behavior.SwipeDismissBehavior;

import java.util.WeakHashMap;

public final class SwipeDismissDragCallback extends DbUtil {
  /**
   * -1 means no pointer owns the drag, so tryCaptureView accepts any pointer.
   */
  public int activePointerId;
  
  public int originalLeft;
  
  public final SwipeDismissBehavior swipeBehavior;
  
  public SwipeDismissDragCallback(SwipeDismissBehavior swipeBehavior) {
    this.swipeBehavior = swipeBehavior;
    this.activePointerId = -1;
  }
  
  @Override
  public final int clampViewPositionHorizontal(int left, View view) {
    boolean isRtl;
    WeakHashMap weakHashMap = ViewCompatStore.viewStates;
    // Layout direction 1 is right-to-left, which mirrors the side the view may move to.
    if (view.getLayoutDirection() == 1) {
      isRtl = true;
    } else {
      isRtl = false;
    } 
    SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
    int direction = swipeDismissBehavior.e;
    int min;
    int max;
    // With originalLeft 0 and width 300, an e of 0 in left-to-right allows 0 to 300, so a left of
    // -50 clamps to 0. Values other than 0 and 1 allow -300 to 300.
    if (direction == 0) {
      if (isRtl) {
        min = this.originalLeft - view.getWidth();
        max = this.originalLeft;
      } else {
        min = this.originalLeft;
        max = view.getWidth() + min;
      } 
    } else if (direction == 1) {
      if (isRtl) {
        min = this.originalLeft;
        max = view.getWidth() + min;
      } else {
        min = this.originalLeft - view.getWidth();
        max = this.originalLeft;
      } 
    } else {
      min = this.originalLeft - view.getWidth();
      max = this.originalLeft + view.getWidth();
    } 
    return Math.min(Math.max(min, left), max);
  }
  
  @Override
  public final int clampViewPositionVertical(int top, View view) { return view.getTop(); }
  
  @Override
  public final int getViewHorizontalDragRange(View view) { return view.getWidth(); }
  
  @Override
  public final void onViewCaptured(int pointerId, View view) {
    this.activePointerId = pointerId;
    this.originalLeft = view.getLeft();
    ViewParent viewParent = view.getParent();
    if (viewParent != null) {
      SwipeDismissBehavior swipeDismissBehavior = this.swipeBehavior;
      swipeDismissBehavior.d = true;
      // Keeps ancestors from intercepting touches during the drag; field d is true only for the
      // length of this call.
      viewParent.requestDisallowInterceptTouchEvent(true);
      swipeDismissBehavior.d = false;
    } 
  }
  
  @Override
  public final void onViewDragStateChanged(int state) {
    Holder holder = this.swipeBehavior.b;
    if (holder != null) {
      AccessibilityHost host = (AccessibilityHost)holder.target;
      // States 1 and 2 pause the timeout, 0 restores it, and any other value does nothing.
      if (state != 0) {
        if (state == 1 || state == 2)
          CryptoHolder.getInstance().pauseTimeout(host.callback); 
      } else {
        CryptoHolder.getInstance().restoreTimeout(host.callback);
      } 
    } 
  }
  
  @Override
  public final void onViewPositionChanged(View view, int left, int top) {
    // With width 200 and factors g 0.1 and h 0.6, the fade spans 20 to 120 pixels, so a distance
    // of 70 gives alpha 1 - 50/100 = 0.5.
    float startDistance = view.getWidth() * this.swipeBehavior.g;
    float endDistance = view.getWidth() * this.swipeBehavior.h;
    float distance = Math.abs(left - this.originalLeft);
    if (distance <= startDistance) {
      view.setAlpha(1.0F);
    } else if (distance >= endDistance) {
      view.setAlpha(0.0F);
    } else {
      view.setAlpha(Math.min(Math.max(0.0F, 1.0F - (distance - startDistance) / (endDistance - startDistance)), 1.0F));
    } 
  }
  
  @Override
  public final void onViewReleased(View view, float xVelocity, float yVelocity) {
    this.activePointerId = -1;
    int width = view.getWidth();
    boolean dismiss;
    // A nonzero velocity decides by its sign alone: an e of 2 dismisses either way, and any other
    // unlisted e never dismisses. A zero velocity instead needs a travel of at least round(width ×
    // f), which is 150 for width 300 and f 0.5.
    if (xVelocity != 0.0F) {
      boolean isRtl;
      WeakHashMap weakHashMap = ViewCompatStore.viewStates;
      if (view.getLayoutDirection() == 1) {
        isRtl = true;
      } else {
        isRtl = false;
      } 
      int direction = this.swipeBehavior.e;
      if (direction == 2) {
        dismiss = true;
      } else if (direction == 0) {
        dismiss = isRtl ? xVelocity < 0.0F : xVelocity > 0.0F;
      } else if (direction == 1) {
        dismiss = isRtl ? xVelocity > 0.0F : xVelocity < 0.0F;
      } else {
        dismiss = false;
      } 
    } else {
      int distance = view.getLeft() - this.originalLeft;
      int threshold = Math.round(view.getWidth() * this.swipeBehavior.f);
      dismiss = Math.abs(distance) >= threshold;
    } 
    int targetLeft;
    if (dismiss) {
      // A leftward fling exits to the left; otherwise the side the view already sits on picks the
      // exit.
      if (xVelocity < 0.0F) {
        targetLeft = this.originalLeft - width;
      } else if (view.getLeft() >= this.originalLeft) {
        targetLeft = this.originalLeft + width;
      } else {
        targetLeft = this.originalLeft - width;
      } 
    } else {
      targetLeft = this.originalLeft;
    } 
    // When the call on a accepts the target, a SwipeSettleTask runs on the next animation frame.
    // Otherwise, when dismissing, the holder hides the view at once.
    if (this.swipeBehavior.a.s(targetLeft, view.getTop())) {
      SwipeSettleTask settleTask = new SwipeSettleTask(this.swipeBehavior, view, dismiss);
      WeakHashMap weakHashMap = ViewCompatStore.viewStates;
      view.postOnAnimation(settleTask);
    } else if (dismiss) {
      Holder holder = this.swipeBehavior.b;
      if (holder != null)
        holder.hideView(view); 
    } 
  }
  
  @Override
  public final boolean tryCaptureView(int pointerId, View view) { return ((this.activePointerId == -1 || this.activePointerId == pointerId) && this.swipeBehavior.w(view)); }
}
