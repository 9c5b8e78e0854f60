/*
 * Runs one deferred action chosen by kind, casting target to the type that kind expects and
 * passing arg to it. Each secondary constructor fixes the kind. A callback list with a state gives
 * kind 2, and a RecyclerView with a position gives kind 5.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.google.android.material.datepicker.MaterialCalendar
import com.google.android.material.navigation.NavigationBarItemView

class CallbackRunnable(val target: Any, val arg: Int, val kind: Int) :
  Runnable {

  /**
   * The list is null-checked and then copied, so later changes to the caller's list do not change
   * which callbacks run. throwable is never read.
   */
  constructor(initCallbacks: List<Any>, state: Int, throwable: Throwable?) : this(
    ArrayList(initCallbacks.also { AuthCallback.checkNotNull(it, "initCallbacks cannot be null") }),
    state,
    2
  ) {
  }

  constructor(position: Int, recyclerView: RecyclerView): this(recyclerView, position, 5) {
  }

  override fun run() {
    // A target that does not match its kind fails with ClassCastException only when run is called.
    when (kind) {
      1 -> {
        // Kind 1 does nothing when the delegate is null.
        val delegate = (target as TaggedDelegate).delegate
        if (delegate != null) {
          (delegate as CornerTreatment).update(arg)
        }

      }
      // Kind 5, like any kind not listed, treats target as a RecyclerView.
      5 -> (target as RecyclerView).f0(arg)
      0 -> {
        // Kind 0 writes arg into the scroller state as the selected position before passing that
        // state to the layout manager.
        val fragment = target as AvailabilitiesListFragment
        (fragment.smoothScroller.value as SelectionState).selectedPosition = arg
        fragment.binding.recyclerView.layoutManager?.A0(fragment.smoothScroller.value as SelectionState)
      }
      2 -> {
        val callbacks = target as ArrayList<*>
        val callbackCount = callbacks.size
        // An arg of 1 means success and calls onInitialized on every callback. Any other value
        // calls onInitFailed on all of them instead.
        if (arg != 1) {
          for (i in 0 until callbackCount) {
            (callbacks[i] as DateSelectionListener).onInitFailed()
          }
        } else {
          for (i in 0 until callbackCount) {
            (callbacks[i] as DateSelectionListener).onInitialized()
          }
        }
      }
      4 -> {
        NavigationBarItemView.G
        (target as NavigationBarItemView).i(arg)
      }
      3 -> (target as MaterialCalendar<*>).i.f0(arg)
      else -> (target as RecyclerView).f0(arg)
    }
  }
}
