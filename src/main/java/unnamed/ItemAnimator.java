/*
 * Base for RecyclerView item animators. It keeps the host link, listeners and per-kind durations,
 * and declares add, change, pending-run and running hooks for subclasses. endAnimation goes
 * through removeAnimatedView. When a host is set, that method clears the holder's h and i links.
 * If bit 16 of the holder's j is clear, it also asks the host's child helper to unhide the item
 * view and hands a formerly hidden holder to parent.b.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class ItemAnimator {
	public ViewHolderHost host;
	public ArrayList listeners;
	public long addDuration;
	public long changeDuration;
	public long moveDuration;
	public long removeDuration;

	/**
	 * Calls G on the holder's RecyclerView r only when g() returns false and bit 4 of j is clear;
	 * a null r skips the call.
	 */
	public static void clearAnimatingHolder(androidx.recyclerview.widget.l holder) {
		int j = holder.j;
		if (!holder.g()) {
			if ((j & 4) == 0) {
				RecyclerView recyclerView = holder.r;
				if (recyclerView != null) {
					recyclerView.G(holder);
				}
			}
		}
	}

	public abstract boolean animateChange(androidx.recyclerview.widget.l viewHolder, androidx.recyclerview.widget.l viewHolder2,
			ItemHolderInfo itemHolderInfo, ItemHolderInfo itemHolderInfo2);

	public void endAnimation(androidx.recyclerview.widget.l holder) {
		removeAnimatedView(holder);
	}

	public final void removeAnimatedView(androidx.recyclerview.widget.l holder) {
		ViewHolderHost viewHolderHost = this.host;
		// Without a host, nothing in the holder is touched.
		if (viewHolderHost != null) {

			holder.o(true);
			// h is cleared only when i is already null, and i is cleared in every case.
			if (holder.h != null && holder.i == null) {
				holder.h = null;
			}
			holder.i = null;

			if ((holder.j & 16) == 0) {
				boolean needsRemoval;
				RecyclerView parent = viewHolderHost.recyclerView;
				// g0 and h0 bracket the child-helper work, and h0 receives true when nothing was
				// removed.
				parent.g0();
				ChildViewHelper e = parent.e;
				int index = ((ViewHolderHost) e.callback).recyclerView.indexOfChild(holder.itemView);
				// Index -1 means the view is not a child of the host. It is unhidden and counted
				// as removed, so its holder is still passed to j and g.
				if (index == -1) {
					e.unhideView(holder.itemView);
					needsRemoval = true;
				} else if (!((HiddenViewSet) e.bucket).get(index)) {
					needsRemoval = false;
				} else {
					((HiddenViewSet) e.bucket).remove(index);
					e.unhideView(holder.itemView);
					((ViewHolderHost) e.callback).removeViewAt(index);
					needsRemoval = true;
				}
				if (needsRemoval) {
					androidx.recyclerview.widget.l holder1 = RecyclerView.J(holder.itemView);
					androidx.recyclerview.widget.k recycler = parent.b;
					recycler.j(holder1);
					recycler.g(holder1);
				}
				parent.h0(!needsRemoval);
				// When nothing was removed and k() is true, the detached view is removed from the
				// parent without animation.
				if (!needsRemoval && holder.k()) {
					parent.removeDetachedView(holder.itemView, false);
				}
			}
		}
	}

	public abstract void animateAdd(androidx.recyclerview.widget.l holder);

	public abstract void runPendingAnimations();

	public abstract boolean isRunning();
}
