package unnamed

import android.app.Activity
import android.view.View
import android.view.WindowInsets
import androidx.core.text.HtmlCompat
import com.cynoza.data.consumable.ConsumableValue
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.TerminalException

// Small helpers and the one-off events of the card-reader screens.

/** The reader's battery as the screens show it, 0 to 100. */
fun Reader.batteryPercentage(): Float = batteryValue()

fun Activity.findContentView(): View = requireViewById<View>(android.R.id.content)

/** A string resource that may hold simple HTML, as plain text. */
fun String.toDisplayText(): String = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

/** A view's padding before any window insets were added to it. */
class InitialPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)

/** Runs block on every window-insets pass, with the padding the view had when this was called. */
fun View.doOnApplyWindowInsets(block: (View, WindowInsets, InitialPadding) -> Unit) {
    val initialPadding = InitialPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    setOnApplyWindowInsetsListener { view, insets ->
        block(view, insets, initialPadding)
        insets
    }
    if (isAttachedToWindow) requestApplyInsets()
}

/** Shown once each, as dialogs or snackbars on the discovery and details screens. */
class ConnectionResultEvent(val failed: Boolean) : ConsumableValue()
class DiscoveryErrorEvent(val error: Throwable) : ConsumableValue()
class BatteryErrorEvent : ConsumableValue()
class UnsupportedSdkEvent : ConsumableValue()
class ConnectedEvent(val readerId: String?) : ConsumableValue()
class ReaderUpdateFailed(val reason: TerminalException?) : ConsumableValue()
class FailedReaderUpdateFailed(val reason: TerminalException?) : ConsumableValue()
class UpdateAvailableReaderUpdateFailed(val reader: Reader?, val availableVersion: String) : ConsumableValue()

/** A connection service's error, or a failed discovery, as the reader screens show it. */
fun toScreenEvent(event: Any?): Any? = when (event) {
    is CardReaderActionError ->
        if (event.error.errorCode == TerminalException.TerminalErrorCode.UNSUPPORTED_SDK) UnsupportedSdkEvent()
        else ConnectionResultEvent(true)
    is ConnectionError -> ConnectionResultEvent(true)
    is SoftwareUpdateFailure -> FailedReaderUpdateFailed(event.error)
    is Throwable -> DiscoveryErrorEvent(event)
    else -> event
}
