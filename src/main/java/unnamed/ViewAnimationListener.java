/*
 * Ends a view animation on its host: when the animator finishes, the host view's horizontal
 * translation is reset to 0, and finishAnimation receives the stored target visibility, 0 and the
 * end-visible flag.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ViewAnimationListener extends AnimatorListenerAdapter {
    public final AnimationHost owner;
    public final boolean endVisible;
    public final int targetVisibility;

    public ViewAnimationListener(AnimationHost animationHost, boolean ev, int tgVis) {
        this.owner = animationHost;
        this.endVisible = ev;
        this.targetVisibility = tgVis;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        AnimationHost host = this.owner;
        host.view.setTranslationX(0.0F);
        boolean visible = this.endVisible;
        host.finishAnimation(this.targetVisibility, 0.0F, visible);
    }
}
