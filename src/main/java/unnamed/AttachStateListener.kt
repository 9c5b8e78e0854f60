/*
 * Runs one of three one-shot actions, picked by kind, when a view attaches to its window: rerun a
 * stored binding, request insets directly, or request them through InsetsRequester. Detaching does
 * nothing.
 */
package unnamed

import android.view.View

class AttachStateListener(val kind: Int) : View.OnAttachStateChangeListener {

    override fun onViewAttachedToWindow(view: View) {
        when (kind) {
            0 -> {
                (view.getTag(R.id.dataBinding) as BoundViewBinding).rebindRunnable.run()
                view.removeOnAttachStateChangeListener(this)
            }
            1 -> {
                view.removeOnAttachStateChangeListener(this)
                view.requestApplyInsets()
            }
            else -> {
                onAttachAction(view)
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (kind) {
            0 -> {}
            1 -> {}
            else -> {
                onDetachAction(view)
            }
        }
    }

    private fun onAttachAction(view: View) {
        view.removeOnAttachStateChangeListener(this)
        InsetsRequester.request(view)
    }

    private fun onDetachAction(view: View) {}

}
