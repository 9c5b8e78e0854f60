/*
 * Binds a MotionLayout click handler, read from an OnClick element of motion scene XML, to a
 * target view and runs its transition on click. The constructor reads the target id and the
 * clickAction bitmask. attachToView installs this object as the view's click listener when the
 * transition has no start state, or when the layout's current state is a start or end state that
 * one of the mask's bits reacts to. detachFromView clears the listener on the target. onClick
 * picks a direction from the mask, and from the current progress when both directions are allowed.
 * Bits 1 and 16 then call q with 1 or 0, while bits 256 and 4096 set the progress to 1 or 0
 * directly.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.View;

import androidx.constraintlayout.motion.widget.MotionLayout;

public final class MotionOnClick implements View.OnClickListener {
    public final MotionTransition transition;
    /**
     * -1 means no target id, and the listener then goes on the MotionLayout itself.
     */
    public int targetId = -1;
    /**
     * The default 17 sets bits 1 and 16, so a click can run the transition forward from the start
     * state and backward from the end state.
     */
    public int clickAction = 17;

    public MotionOnClick(Context context, MotionTransition transition, XmlResourceParser parser) {
        this.transition = transition;
        TypedArray attributes = context.obtainStyledAttributes(Xml.asAttributeSet(parser), Styleable.OnClick);
        int indexCount = attributes.getIndexCount();
        // Only attributes present in the XML are visited, so absent ones keep the field defaults
        // above.
        for (int i = 0; i < indexCount; i++) {
            int index = attributes.getIndex(i);
            if (index == Styleable.OnClick_targetId) {
                this.targetId = attributes.getResourceId(index, this.targetId);
            } else if (index == Styleable.OnClick_clickAction) {
                this.clickAction = attributes.getInt(index, this.clickAction);
            }
        }
        // The TypedArray must be recycled once it has been read.
        attributes.recycle();
    }

    public final void attachToView(MotionLayout motionLayout, int currentState, MotionTransition transition) {
        View view = this.targetId != -1 ? motionLayout.findViewById(this.targetId) : motionLayout;
        if (view == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("OnClick could not find id ");
            stringBuilder.append(this.targetId);
            Log.e("MotionScene", stringBuilder.toString());
            return;
        }
        int startState = transition.startId;
        int endState = transition.endId;
        boolean listen = true;
        // A transition with no start state gets the listener whatever the current state is.
        if (startState == -1) {
            view.setOnClickListener(this);
            return;
        }
        // Bits 1 and 256 need the layout at the start state, and bits 16 and 4096 need it at the
        // end state. For example, mask 17 at the end state listens only because of bit 16.
        boolean startForwardClick = ((this.clickAction & 1) != 0) && currentState == startState;
        boolean endReverseClick = ((this.clickAction & 256) != 0) && currentState == startState;
        boolean endClick = ((this.clickAction & 16) != 0) && currentState == endState;
        boolean endForwardClick = ((this.clickAction & 4096) != 0) && currentState == endState;
        // When no bit matches, nothing is set, and a listener already on the view is not removed
        // here.
        if (!(startForwardClick || endReverseClick || endClick || endForwardClick)) {
            listen = false;
        }
        if (listen) {
            view.setOnClickListener(this);
        }
    }

    public final void detachFromView(MotionLayout motionLayout) {
        // With no target id, the layout's own listener is left in place.
        if (this.targetId != -1) {
            View viewById = motionLayout.findViewById(this.targetId);
            if (viewById == null) {
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(" (*)  could not find id ");
                stringBuilder.append(this.targetId);
                Log.e("MotionScene", stringBuilder.toString());
                return;
            }
            viewById.setOnClickListener(null);
        }
    }

    @Override
    public final void onClick(View view) {
        MotionTransition transition = this.transition;
        androidx.constraintlayout.motion.widget.c motionScene = transition.scene;
        MotionLayout motionLayout = motionScene.a;
        // Clicks are ignored while the layout's B field is false.
        if (!motionLayout.B) {
            return;
        }
        // A transition without a start state runs from the current state. With no current state it
        // calls D with the end id. Otherwise it builds a copy of the transition from the current
        // state to the end and calls q(1.0f) on it.
        if (transition.startId == -1) {
            int currentState = motionLayout.getCurrentState();
            if (currentState == -1) {
                motionLayout.D(transition.endId);
                return;
            }
            MotionTransition motionTransition = new MotionTransition(transition.scene, transition);
            motionTransition.startId = currentState;
            motionTransition.endId = transition.endId;
            motionLayout.setTransition(motionTransition);
            motionLayout.q(1.0f);
            motionLayout.x0 = null;
            return;
        }
        MotionTransition currentTransition = motionScene.c;
        int clickAction = this.clickAction;
        boolean forwardAction = (clickAction & 1) != 0 || (clickAction & 256) != 0;
        boolean reverseAction = (clickAction & 16) != 0 || (clickAction & 4096) != 0;
        boolean goForward = forwardAction;
        boolean goReverse = reverseAction;
        // When both directions are allowed, the direction follows the current progress
        if (forwardAction && reverseAction) {
            if (currentTransition != transition) {
                motionLayout.setTransition(transition);
            }
            // Goes in reverse when the layout is at its end state or past halfway. For example,
            // progress 0.7 clears goForward, while progress 0.3 away from the end clears
            // goReverse.
            if (motionLayout.getCurrentState() != motionLayout.getEndState() && !(motionLayout.getProgress() > 0.5f)) {
                goReverse = false;
            } else {
                goForward = false;
            }
        }
        // A click for a transition other than the current one is dropped unless the layout's x
        // state is that transition's start or end.
        if (transition != currentTransition) {
            int endId = transition.endId;
            int startId = transition.startId;
            if (startId == -1) {
                if (motionLayout.x == endId) {
                    return;
                }
            } else {
                int x = motionLayout.x;
                if (x != startId && x != endId) {
                    return;
                }
            }
        }
        // The branches are tested in order. With mask 257, a forward click therefore takes the bit
        // 1 call to q and never the direct setProgress of bit 256.
        if (goForward && (clickAction & 1) != 0) {
            motionLayout.setTransition(transition);
            motionLayout.q(1.0f);
            motionLayout.x0 = null;
        } else if (goReverse && (clickAction & 16) != 0) {
            motionLayout.setTransition(transition);
            motionLayout.q(0.0f);
        } else if (goForward && (clickAction & 256) != 0) {
            // setProgress places the layout at the given progress directly, without the q call
            // used by bits 1 and 16.
            motionLayout.setTransition(transition);
            motionLayout.setProgress(1.0f);
        } else if (goReverse && (clickAction & 4096) != 0) {
            motionLayout.setTransition(transition);
            motionLayout.setProgress(0.0f);
        }
    }
}
