package unnamed

import com.cynoza.cardreader.discovery.viewmodel.CardReaderDiscoveryEvents
import com.cynoza.data.consumable.ConsumableValue

// What the card-reader view models post to the reader screens.

/** A reader's row or details: its id, version and battery (0 to 100). */
open class ConnectedReaderInfo

class ReaderUpdateInfo(val readerId: String, val version: String, val batteryLevel: Float) : ConnectedReaderInfo()
class ReaderSnapshot(val readerId: String, val version: String, val batteryLevel: Float) : ConnectedReaderInfo()

/** An update installs: progress 0 to 1, step is the estimate text. */
class ReaderProgressInfo(
    val readerId: String,
    val version: String,
    val batteryLevel: Float,
    val progress: Float,
    val step: String,
) : ConnectedReaderInfo()

/** The reader that the list showed connected was disconnected: the list is found again on return. */
class ConnectedState : ConnectedReaderInfo()

// Update availability on the details screen.
open class VersionedEvent
open class ResourceBase

typealias CardReaderEvent = CardReaderDiscoveryEvents

class StripeEmvUnavailableEvent : CardReaderDiscoveryEvents()
class EmvTokenPresentEvent : CardReaderDiscoveryEvents()
class ForgetReaderEvent : CardReaderDiscoveryEvents()
class CreateConnectionEvent : CardReaderDiscoveryEvents()
class ScanStoppedEvent : CardReaderDiscoveryEvents()
class ReaderInfoEvent(val readerId: String, val readerType: String, val batteryLevel: Float, val softwareVersion: String) :
    CardReaderDiscoveryEvents()

/** Shown once each, as dialogs or snackbars. */
class LocationDisabledEvent : ConsumableValue()
typealias ScanStartedEvent = ReaderDiscovering
