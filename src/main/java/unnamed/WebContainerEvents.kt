package unnamed

import android.content.Intent
import com.cynoza.data.consumable.ConsumableValue

/*
 * The web container's events, one name each.
 * NativeWebBridge.events carries BridgeEvents (handled by BridgeEventAction); WebContainerViewModel.events
 * carries CodeBase values (handled by ViewUpdateAction). Each is consumed once.
 */

/** What the page asks of the app through fhdroid.postMessage. */
abstract class BridgeEvent : ConsumableValue()

/** A bridge event named by its payload. */
typealias TypedEvent = BridgeEvent

/** What the web container view model asks of its activity. */
abstract class CodeBase : ConsumableValue()

/** cynoza.native.ready: the connected (or last) reader, and the page's sonar key. */
class ReaderReadyEvent(val serialNumber: String?, val reader: String?, val sonarKey: String?) : BridgeEvent()

/** cynoza.native.scanning.scanCode: open the QR scanner. */
class ScanCodeEvent : BridgeEvent()

/** cynoza.native.scanning.stop: close the QR scanner. */
class ScanningStopEvent : BridgeEvent()

/** cynoza.native.emv.connect: ask the page for a connection token. */
class EmvConnectEvent : BridgeEvent()

/** cynoza.native.emv.disconnect. */
class EmvDisconnectEvent : BridgeEvent()

/** cynoza.native.emv.charge.succeeded: the page has the payment; the pending completion timer ends. */
class EmvChargeSucceededEvent : BridgeEvent()

/** cynoza.native.emv.charge.failed: as succeeded, the pending completion timer ends. */
class EmvChargeFailedEvent : BridgeEvent()

/** cynoza.native.logOut / loggedOut. */
class LogoutRequestedEvent : BridgeEvent()

/** A card-reader payment collected through the reader discovery stream. */
class PaymentIntentSuccessEvent(val paymentIntentId: String?) : BridgeEvent()

/** A card-reader payment that failed in the reader discovery stream. */
class PaymentCollectionErrorEvent : BridgeEvent()

/** The dashboard URL to load, with the session cookies to set for it first. */
class LastUrlPayload(val url: String, val headers: List<String>?) : CodeBase()

/** A Bluetooth-reader payment: the payment screen opens over the web view. */
class StripePaymentEvent(val clientSecret: String, val formattedAmount: String) : CodeBase()

/** Tap to Pay needs location services. */
class TerminalNotConnectedEvent : CodeBase()

/** Tap to Pay needs NFC. */
class NfcUnavailableEvent : CodeBase()

/** Logged out: the app restarts at login, with the intent that was being handled. */
class RestartValue(val intent: Intent?) : CodeBase()

/** A Tap to Pay payment succeeded; message is the payment intent id. */
class ErrorValue(val message: String) : CodeBase()

/** cynoza.native.emv.connectionCreated: the connection token and location the page made. */
class EmvConnectionCreated(val token: String, val location: String?)

/** What a reader stream tells the bridge about a payment being collected. */
abstract class PaymentCollectionEvent

/** A payment was collected. */
class PaymentCollectionSuccess(val paymentIntent: com.stripe.stripeterminal.external.models.PaymentIntent) : PaymentCollectionEvent()

/** Collecting a payment failed. */
class PaymentCollectionFailure : PaymentCollectionEvent()

/** A reader stream failed; it ends with this item. */
class ReaderErrorFallback : PaymentCollectionEvent()

/** What the web container's page clients report to it. */
interface WebViewListener
