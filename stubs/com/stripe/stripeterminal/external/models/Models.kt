// Stand-in for the card-reader payment SDK (com.stripe.stripeterminal, not served): the model types
// that the app reads. Only the members that the app uses; Terminal (the simulated readers) fills them.
package com.stripe.stripeterminal.external.models

enum class ConnectionStatus { NOT_CONNECTED, CONNECTING, CONNECTED }

/** COTS_DEVICE is the phone itself, as a Tap to Pay ("local mobile") reader. */
enum class DeviceType { CHIPPER_2X, WISEPAD_3, STRIPE_M2, COTS_DEVICE }

sealed class DiscoveryConfiguration {
    /** A timeout of 0 lets discovery run until a reader connects or it is cancelled. */
    class BluetoothDiscoveryConfiguration(val timeout: Int = 0, val isSimulated: Boolean = false) :
        DiscoveryConfiguration()

    class LocalMobileDiscoveryConfiguration(val isSimulated: Boolean = false) : DiscoveryConfiguration()
}

sealed class ConnectionConfiguration(val locationId: String) {
    class BluetoothConnectionConfiguration(locationId: String) : ConnectionConfiguration(locationId)
    class LocalMobileConnectionConfiguration(locationId: String) : ConnectionConfiguration(locationId)
}

class Reader(
    val serialNumber: String?,
    val deviceType: DeviceType,
    softwareVersion: String,
    batteryLevel: Float?,
) {
    var softwareVersion: String = softwareVersion
        internal set
    /** 0.0 to 1.0; null for the phone's own reader. */
    var batteryLevel: Float? = batteryLevel
        internal set
    var availableUpdate: ReaderSoftwareUpdate? = null
        internal set
}

class ReaderSoftwareUpdate(val version: String, val timeEstimate: UpdateTimeEstimate) {
    enum class UpdateTimeEstimate {
        LESS_THAN_ONE_MINUTE, ONE_TO_TWO_MINUTES, TWO_TO_FIVE_MINUTES, FIVE_TO_FIFTEEN_MINUTES
    }
}

enum class ReaderEvent { CARD_INSERTED, CARD_REMOVED }

enum class ReaderDisplayMessage {
    INSERT_CARD, INSERT_OR_SWIPE_CARD, SWIPE_CARD, CHECK_MOBILE_DEVICE, RETRY_CARD, REMOVE_CARD,
    MULTIPLE_CONTACTLESS_CARDS_DETECTED, TRY_ANOTHER_READ_METHOD, TRY_ANOTHER_CARD, CARD_REMOVED_TOO_EARLY
}

/** toString gives the option names joined by " / ", e.g. "INSERT_CARD / TAP_CARD". */
class ReaderInputOptions(val options: List<ReaderInputOption>) {
    enum class ReaderInputOption { INSERT_CARD, SWIPE_CARD, TAP_CARD }

    override fun toString() = options.joinToString(" / ")
}

/** How the simulated readers treat software updates when they connect. */
enum class SimulateReaderUpdate { UPDATE_AVAILABLE, REQUIRED }

class SimulatorConfiguration(val update: SimulateReaderUpdate = SimulateReaderUpdate.UPDATE_AVAILABLE)

enum class PaymentIntentStatus { REQUIRES_PAYMENT_METHOD, REQUIRES_CONFIRMATION, SUCCEEDED }

class PaymentIntent(val id: String, val clientSecret: String) {
    var status: PaymentIntentStatus = PaymentIntentStatus.REQUIRES_PAYMENT_METHOD
        internal set
}

class ConnectionTokenException(detailedMessage: String, cause: Throwable? = null) :
    Exception(detailedMessage, cause)

class TerminalException(
    val errorCode: TerminalErrorCode,
    val errorMessage: String,
    cause: Throwable? = null,
) : Exception(errorMessage, cause) {
    /**
     * The app's connect callback (unnamed.CardReaderConnectionCallback) reads two codes by ordinal:
     * 2 (ALREADY_CONNECTED_TO_READER) and 9 (UNSUPPORTED_SDK). Keep those positions.
     */
    enum class TerminalErrorCode {
        CANCELED,
        NOT_CONNECTED_TO_READER,
        ALREADY_CONNECTED_TO_READER,
        CONNECTION_TOKEN_PROVIDER_ERROR,
        INVALID_CLIENT_SECRET,
        INVALID_REQUIRED_PARAMETER,
        BLUETOOTH_DISCONNECTED,
        CARD_READ_TIMED_OUT,
        REQUEST_TIMED_OUT,
        UNSUPPORTED_SDK,
        DECLINED_BY_READER,
        DECLINED_BY_STRIPE_API,
        CANCEL_FAILED,
        UNEXPECTED_OPERATION,
    }
}
