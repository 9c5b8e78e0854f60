/*
 * A Handler whose behaviour is fixed by kind at construction. Kind 0 routes dialog button clicks
 * and dismissals. Kind 1 and every other kind redraw a fragment's whole list and then schedule the
 * next redraw, so one message starts a repeating refresh.
 */
package unnamed

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message

import androidx.fragment.app.Fragment

import com.cynoza.checkin.ui.checkin.CheckInFragment
import com.cynoza.checkin.ui.search.BookingSearchFragment

import java.lang.ref.WeakReference

private const val HANDLE_REFRESH = 0

/**
 * 45 seconds between list refreshes.
 */
private const val REFRESH_PERIOD = 45000L

class FragmentHandler : Handler {
    var target: Any? = null
    val kind: Int

    /**
     * looper must not be null, because the !! throws otherwise.
     */
    constructor(fragment: Fragment?, looper: Looper?, kind: Int) : super(looper!!) {
        this.kind = kind
        target = fragment
    }

    /**
     * Uses kind 0 and leaves target null, so target must be set to a WeakReference before any
     * button message arrives.
     */
    constructor() : super() {
        kind = 0
    }

    override fun handleMessage(message: Message) {
        when (kind) {
            0 -> when (message.what) {
                // The dialog button constants are negative, so they never clash with the dismiss
                // code 1.
                DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE -> (message.obj as DialogInterface.OnClickListener).onClick(
                    (target as WeakReference<DialogInterface>).get(),
                    message.what,
                )
                1 -> (message.obj as DialogInterface).dismiss()
            }
            1 -> {
                super.handleMessage(message)
                val fragment = target as BookingSearchFragment
                val adapter = fragment.adapter
                val size = fragment.adapter.bookings.size
                adapter.notifyItemRangeChanged(0, size)
                // Each refresh posts the next, whatever message arrived, so the loop runs every 45
                // seconds until its messages are removed.
                sendEmptyMessageDelayed(HANDLE_REFRESH, REFRESH_PERIOD)
            }
            else -> {
                // Any kind other than 0 and 1 treats target as a CheckInFragment.
                super.handleMessage(message)
                val fragment = target as CheckInFragment
                val adapter = fragment.adapter
                val size = fragment.adapter.items.size
                adapter.notifyItemRangeChanged(0, size)
                sendEmptyMessageDelayed(HANDLE_REFRESH, REFRESH_PERIOD)
            }
        }
    }
}
