package unnamed

import com.cynoza.data.checkin.model.Availability
import java.util.Calendar

/** What the check-in view model tells its screens; the subclasses below carry each kind. */
open class CheckInEvent

class RefreshSignal : CheckInEvent()
class LoadingStartedEvent : CheckInEvent()
class LoadingErrorEvent : CheckInEvent()
class ClearSelectionEvent : CheckInEvent()
class AvailabilityChangedEvent(val availability: Availability) : CheckInEvent()
class DateSelectedEvent(val calendar: Calendar?) : CheckInEvent()
class DateSelectionPendingEvent(val calendar: Calendar?) : CheckInEvent()
class OfflineModeChangedEvent : CheckInEvent()
class CameraToggledEvent(val hideCamera: Boolean) : CheckInEvent()
class ExternalDeviceConnectedEvent : CheckInEvent()
class IgnoredEvent : CheckInEvent()
class ScrollToStartEvent : CheckInEvent()
class SelectionDoneEvent : CheckInEvent()
class EmptySearchEvent : CheckInEvent()
class SearchErrorEvent(val isUnknownError: Boolean) : CheckInEvent()

/** A scan's outcome, heard once: consume runs its block the first time only. */
open class ScanResult {
    private var consumed = false

    fun consume(block: () -> Unit) {
        if (consumed) return
        consumed = true
        block()
    }
}

class ScanSuccess : ScanResult()
class ScanError : ScanResult()

/** Offline mode ready: the bookings are on the device. */
open class OfflineModeState
class OfflineModeInProgress
class OfflineModeFailed
