package unnamed

/**
 * The events a printer (ConnectivityTask) posts to its cache. Each meaning has one class; the other names the
 * code uses for it are aliases.
 */
abstract class SourceResult : ConsumableValueWrapper()

/** The printer is connected and ready. */
class DataSourceHolder(val source: ConnectivityTask) : ConsumableValueWrapper()
typealias ConnectionInitiated = DataSourceHolder

/** The printer was let go (or was not connected). */
class ConnectionCancelled(val source: ConnectivityTask) : ConsumableValueWrapper()
typealias ConnectingAlert = ConnectionCancelled

/** Bluetooth is off, missing or not permitted. */
typealias OpenApp = SourceOnlyResult

/** The printer could not be reached. */
class ConnectionUnavailable(val source: ConnectivityTask, val error: PrintError) : ConsumableValueWrapper()

/** A print job failed. */
typealias NoBarcodeScanned = SourceErrorResult
typealias CustomPrintingEnabledResult = SourceErrorResult

/** The document may be handed to the printer now. */
class ShowDialogResult(val source: ConnectivityTask) : ConsumableValueWrapper()
typealias ShowDialogAction = ShowDialogResult
typealias PrintingFailed = ShowDialogResult
typealias HostObserver = ShowDialogResult

/** What the printer settings screen shows. */
abstract class PrinterState

/** The printer being edited changed (TicketPrinterHolder). */
typealias PrinterUpdateEvent = TicketPrinterHolder
typealias PrinterUpdate = TicketPrinterHolder

/** The paired Bluetooth devices, and the index of the one the printer uses (-1 for none). */
class BluetoothDevicesFound(val devices: Array<android.bluetooth.BluetoothDevice>, val selectedIndex: Int) : ConsumableValueWrapper()

/** The paired devices can't be read: Bluetooth is missing, off or not permitted. */
class BluetoothDevicesError(val message: String?) : ConsumableValueWrapper()
