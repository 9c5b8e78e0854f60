/*
 * Receives callbacks from the reader's device controller, logs each one at debug level and hands
 * the few that matter on to BbposBluetoothAdapter. Logged strings, hashtables and lists go through
 * the redact helpers, so only string lengths, hashtable keys and list items reach the log. The
 * callbacks that act turn enum ordinals from the reader into Terminal types: scan results become
 * Reader objects, and errors and transaction results become TerminalException failures. Display
 * prompts become ReaderDisplayMessage values, and check-card modes become ReaderInputOptions.
 * adapter and controller are lateinit, so they must be set before the reader delivers any callback
 * that uses them. swipeReason is shared state: display-text callbacks set it, and the check-card
 * result reads it when it builds swipe data.
 */
package com.stripe.stripeterminal.bbpos

import android.bluetooth.BluetoothDevice

import com.stripe.stripeterminal.adapter.BbposBluetoothAdapter
import com.stripe.stripeterminal.log.Log
import com.stripe.stripeterminal.model.external.DeviceType
import com.stripe.stripeterminal.model.external.Reader
import com.stripe.stripeterminal.model.external.ReaderDisplayMessage
import com.stripe.stripeterminal.model.external.ReaderEvent
import com.stripe.stripeterminal.model.external.ReaderInputOptions
import com.stripe.stripeterminal.model.external.TerminalException
import com.stripe.stripeterminal.model.internal.EmvResult
import com.stripe.stripeterminal.model.internal.PaymentMethodData
import com.stripe.stripeterminal.model.internal.SwipeReason
import com.stripe.stripeterminal.model.internal.makers.ReaderInfoMaker

import java.util.Hashtable

import unnamed.v52
import unnamed.x72

/**
 * Every override logs first and then, where it acts, forwards to adapter or controller; none
 * return a value, so results leave this class only through those two calls or a thrown exception.
 */
internal class BbposDeviceControllerListener : v52.d {
    companion object {
        private val LOGGER = Log.getLogger(BbposDeviceControllerListener::class.java)
    }

    /**
     * Receives every translated event; because it is lateinit, any callback that reaches it before
     * assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var adapter: BbposBluetoothAdapter

    /**
     * Used only to answer the reader mid-transaction, from onRequestOnlineProcess and
     * onRequestSelectApplication; the same lateinit rule as adapter applies.
     */
    internal lateinit var controller: BbposDeviceController

    /**
     * Starts as CHIP_ERROR and is changed only by onRequestDisplayText: ordinal 18 sets CHIP_ERROR
     * and ordinals 33 to 36 set EMPTY_CANDIDATE_LIST. It is never reset between cards, so a value
     * set during one read stays until one of those ordinals changes it.
     */
    internal var swipeReason: SwipeReason = SwipeReason.CHIP_ERROR

    // Cases are matched by the ordinal of the reader's check card mode.
    private fun translateCheckCardMode(checkCardMode: v52.g): ReaderInputOptions {
        // Holds the extra inputs; the cases below add these first and the single input returned by
        // the when is appended last, so ordinal 5 yields SWIPE, INSERT, TAP in that order.
        val supportedInputs = mutableListOf<ReaderInputOptions.ReaderInputOption>()

        val singleSupportedInput = when (checkCardMode.ordinal) {
            0 -> ReaderInputOptions.ReaderInputOption.SWIPE
            1 -> ReaderInputOptions.ReaderInputOption.INSERT
            2 -> ReaderInputOptions.ReaderInputOption.TAP
            3 -> {
                supportedInputs.add(ReaderInputOptions.ReaderInputOption.SWIPE)
                ReaderInputOptions.ReaderInputOption.INSERT
            }
            4 -> {
                supportedInputs.add(ReaderInputOptions.ReaderInputOption.SWIPE)
                ReaderInputOptions.ReaderInputOption.TAP
            }
            6 -> {
                supportedInputs.add(ReaderInputOptions.ReaderInputOption.INSERT)
                ReaderInputOptions.ReaderInputOption.TAP
            }
            5 -> {
                supportedInputs.add(ReaderInputOptions.ReaderInputOption.SWIPE)
                supportedInputs.add(ReaderInputOptions.ReaderInputOption.INSERT)
                ReaderInputOptions.ReaderInputOption.TAP
            }
            // Ordinals 7 and 8, like any unlisted ordinal, throw instead of returning;
            // onWaitingForCard catches the exception and reports it through adapter.onFailure.
            7, 8 -> {
                val exceptionMessage = "Reader expecting unsupported input mode."
                throw TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, exceptionMessage)
            }
            else -> {
                val exceptionMessage = "Reader expecting unsupported input mode."
                throw TerminalException(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, exceptionMessage)
            }
        }

        supportedInputs.add(singleSupportedInput)

        return ReaderInputOptions(supportedInputs)
    }

    /**
     * Wraps a code and message into one TerminalException; the paths that already hold an
     * exception call adapter.onFailure directly instead.
     */
    private fun fail(errorCode: TerminalException.TerminalErrorCode, errorMessage: String) {
        adapter.onFailure(TerminalException(errorCode, errorMessage))
    }

    /**
     * Keeps only the length, so a three-character value logs as [String length 3].
     */
    private fun redact(data: String): String {
        return "[String length ${data.length}]"
    }

    /**
     * Logs keys but no values: a table holding a=1 and b=2 logs as [Hashtable: {a, b}], in the
     * table's iteration order.
     */
    private fun redact(data: Hashtable<*, *>): String {
        return data.keys.joinToString(", ", "[Hashtable: {", "}]")
    }

    /**
     * Bluetooth devices are replaced by their name; every other element, null included, is logged
     * through its own string form, so items of other types appear as they are.
     */
    private fun redact(data: List<*>): String {
        return data.map {
            if (it?.javaClass == BluetoothDevice::class.java) {
                (it as BluetoothDevice).name
            } else {
                it
            }
        }.joinToString(", ", "[List: {", "}]")
    }

    /**
     * This callback and the other audio-config, barcode and device-presence callbacks lack the
     * override modifier, so they implement nothing from the supertype; each one only logs.
     */
    fun onAudioAutoConfigCompleted(isSuccess: Boolean, data: String) {
        LOGGER.d("onAudioAutoConfigCompleted($isSuccess, ${redact(data)})")
    }

    fun onAudioAutoConfigError(audioAutoConfigError: v52.c) {
        LOGGER.d("onAudioAutoConfigError($audioAutoConfigError)")
    }

    fun onAudioAutoConfigProgressUpdate(progress: Double) {
        LOGGER.d("onAudioAutoConfigProgressUpdate($progress)")
    }

    override fun onAudioDevicePlugged() {
        LOGGER.d("onAudioDevicePlugged()")
    }

    override fun onAudioDeviceUnplugged() {
        LOGGER.d("onAudioDeviceUnplugged()")
    }

    /**
     * Passes the connected device to the adapter; the log shows only the device's name.
     */
    override fun onBTConnected(bluetoothDevice: BluetoothDevice) {
        LOGGER.d("onBTConnected(${bluetoothDevice.name})")
        adapter.onConnectDevice(bluetoothDevice)
    }

    /**
     * Every Bluetooth disconnect is reported as a reader disconnect, with no failure raised.
     */
    override fun onBTDisconnected() {
        LOGGER.d("onBTDisconnected()")
        adapter.onDisconnectReader()
    }

    override fun onBTRequestPairing() {
        LOGGER.d("onBTRequestPairing")
    }

    /**
     * Every scanned device becomes a Reader of type CHIPPER_2X with the other two constructor
     * arguments null; an empty scan passes an empty list on.
     */
    override fun onBTReturnScanResults(devices: List<BluetoothDevice>) {
        LOGGER.d("onBTReturnScanResults(${redact(devices)})")
        adapter.onDiscoverReaders(devices.map {
            Reader(it, null, DeviceType.CHIPPER_2X, null)
        })
    }

    override fun onBTScanStopped() {
        LOGGER.d("onBTScanStopped()")
    }

    /**
     * Unlike onBTScanStopped, which only logs, a timeout is reported to the adapter as a failure.
     */
    override fun onBTScanTimeout() {
        LOGGER.d("onBTScanTimeout()")
        fail(TerminalException.TerminalErrorCode.BLUETOOTH_SCAN_TIMED_OUT, "Bluetooth scan timed out.")
    }

    fun onBarcodeReaderConnected() {
        LOGGER.d("onBarcodeReaderConnected()")
    }

    fun onBarcodeReaderDisconnected() {
        LOGGER.d("onBarcodeReaderDisconnected()")
    }

    /**
     * The battery status is only logged; the adapter receives the same warning whatever level is
     * reported.
     */
    override fun onBatteryLow(batteryStatus: v52.e) {
        LOGGER.d("onBatteryLow($batteryStatus)")
        adapter.onReportLowBatteryWarning()
    }

    override fun onDeviceDisplayingPrompt() {
        LOGGER.d("onDeviceDisplayingPrompt()")
    }

    fun onDeviceHere(isHere: Boolean) {
        LOGGER.d("onDeviceHere($isHere)")
    }

    override fun onDeviceReset() {
        LOGGER.d("onDeviceReset()")
    }

    override fun onEnterStandbyMode() {
        LOGGER.d("onEnterStandbyMode()")
    }

    // Cases are matched by the ordinal of the reader's error.
    override fun onError(error: v52.u, data: String) {
        LOGGER.d("onError($error, ${redact(data)}")

        // The reader's data string becomes the exception message unredacted, though the log line
        // shows only its length. Where a case also disconnects, the failure is sent first, so the
        // adapter sees the error before the disconnect.
        when (error.ordinal) {
            2, 8, 9 -> fail(TerminalException.TerminalErrorCode.READER_COMMUNICATION_ERROR, data)
            3 -> fail(TerminalException.TerminalErrorCode.READER_BUSY, data)
            10, 15 -> {
                fail(TerminalException.TerminalErrorCode.BLUETOOTH_ERROR, data)
                adapter.onDisconnectReader()
            }
            11, 12, 25 -> {
                fail(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, data)
                adapter.onDisconnectReader()
            }
            14 -> {
                fail(TerminalException.TerminalErrorCode.NOT_CONNECTED_TO_READER, data)
                adapter.onDisconnectReader()
            }
            16, 27 -> {
                fail(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, data)
                adapter.onDisconnectReader()
            }
            17, 18, 19 -> {
                fail(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, data)
                adapter.onDisconnectReader()
            }
            // Permission and location-service errors leave the connection in place, as do ordinals
            // 2, 3, 8, 9 and every unlisted ordinal.
            21 -> fail(TerminalException.TerminalErrorCode.BLUETOOTH_PERMISSION_DENIED, data)
            26 -> fail(TerminalException.TerminalErrorCode.LOCATION_SERVICES_DISABLED, data)
            else -> fail(TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR, data)
        }
    }

    override fun onNoAudioDeviceDetected() {
        LOGGER.d("onNoAudioDeviceDetected()")
    }

    override fun onPowerButtonPressed() {
        LOGGER.d("onPowerButtonPressed()")
    }

    override fun onPowerDown() {
        LOGGER.d("onPowerDown()")
    }

    /**
     * The print, display, keypad, PIN and amount callbacks from here only log; nothing from them
     * is forwarded to adapter or controller.
     */
    override fun onPrintDataCancelled() {
        LOGGER.d("onPrintDataCancelled()")
    }

    override fun onPrintDataEnd() {
        LOGGER.d("onPrintDataEnd()")
    }

    override fun onRequestClearDisplay() {
        LOGGER.d("onRequestClearDisplay()")
    }

    override fun onRequestDisplayAsterisk(count: Int) {
        LOGGER.d("onRequestDisplayAsterisk($count)")
    }

    override fun onRequestDisplayLEDIndicator(contactlessStatus: v52.j) {
        LOGGER.d("onRequestDisplayLEDIndicator($contactlessStatus)")
        // do nothing
    }

    // Cases are matched by the ordinal of the reader's display text.
    override fun onRequestDisplayText(displayText: v52.o) {
        LOGGER.d("onRequestDisplayText($displayText)")

        // A null result shows nothing, yet some null cases still report a card event or set
        // swipeReason. For example, ordinal 33 sets EMPTY_CANDIDATE_LIST and shows
        // TRY_ANOTHER_READ_METHOD, while 36 sets the same reason and shows nothing.
        val display: ReaderDisplayMessage? = when (displayText.ordinal) {
            0, 1, 2, 3, 4, 5, 8, 9, 13, 14, 15, 16, 17, 19, 21, 22, 25, 27, 28, 29 -> null
            6 -> ReaderDisplayMessage.INSERT_CARD
            7, 26 -> ReaderDisplayMessage.TRY_ANOTHER_CARD
            10 -> ReaderDisplayMessage.REMOVE_CARD
            11 -> ReaderDisplayMessage.SWIPE_CARD
            32 -> {
                adapter.onReportReaderEvent(ReaderEvent.CARD_REMOVED)
                null
            }
            18 -> {
                swipeReason = SwipeReason.CHIP_ERROR
                null
            }
            20 -> ReaderDisplayMessage.RETRY_CARD
            12, 31 -> {
                adapter.onReportReaderEvent(ReaderEvent.CARD_INSERTED)
                null
            }
            23 -> ReaderDisplayMessage.INSERT_OR_SWIPE_CARD
            24 -> ReaderDisplayMessage.MULTIPLE_CONTACTLESS_CARDS_DETECTED
            33, 34, 35 -> {
                swipeReason = SwipeReason.EMPTY_CANDIDATE_LIST
                ReaderDisplayMessage.TRY_ANOTHER_READ_METHOD
            }
            30 -> ReaderDisplayMessage.TRY_ANOTHER_READ_METHOD
            36 -> {
                swipeReason = SwipeReason.EMPTY_CANDIDATE_LIST
                null
            }
            else -> throw NoWhenBranchMatchedException()
        }

        // Only a mapped message reaches the adapter, so ordinals 12 and 31 report CARD_INSERTED
        // without any display request.
        if (display != null) {
            adapter.onRequestDisplayReaderMessage(display)
        }
    }

    override fun onRequestFinalConfirm() {
        LOGGER.d("onRequestFinalConfirm()")
    }

    override fun onRequestKeypadResponse() {
        LOGGER.d("onRequestKeypadResponse()")
    }

    /**
     * The EMV data reaches the adapter as payment method data before the reader is answered. The
     * answer is always the DECLINE TLV from EmvResult, whatever the data holds.
     */
    override fun onRequestOnlineProcess(data: String) {
        LOGGER.d("onRequestOnlineProcess(${redact(data)})")
        adapter.onCollectPaymentMethod(PaymentMethodData.newEmvData(data))
        controller.sendOnlineProcessResult(EmvResult.DECLINE.tlv)
    }

    override fun onRequestPinEntry(pinEntrySource: v52.a0) {
        LOGGER.d("onRequestPinEntry($pinEntrySource)")
    }

    override fun onRequestPrintData(index: Int, flag: Boolean) {
        LOGGER.d("onRequestPrintData($index, $flag)")
    }

    override fun onRequestProduceAudioTone(contactlessStatusTone: v52.k) {
        LOGGER.d("onRequestProduceAudioTone($contactlessStatusTone)")
    }

    /**
     * Always chooses index 0, the first candidate in the reader's list; the list itself is only
     * logged.
     */
    override fun onRequestSelectApplication(arrayList: ArrayList<String>) {
        LOGGER.d("onRequestSelectApplication(${redact(arrayList)})")
        controller.selectApplication(0)
    }

    override fun onRequestSetAmount() {
        LOGGER.d("onRequestSetAmount()")
    }

    override fun onRequestStartEmv() {
        LOGGER.d("onRequestStartEmv()")
    }

    override fun onRequestTerminalTime() {
        LOGGER.d("onRequestTerminalTime()")
    }

    override fun onReturnAccountSelectionResult(accountSelectionResult: v52.a, index: Int) {
        LOGGER.d("onReturnAccountSelectionResult($accountSelectionResult, $index)")
    }

    override fun onReturnAmount(hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnAmount(${redact(hashtable)})")
    }

    override fun onReturnAmountConfirmResult(isConfirmed: Boolean) {
        LOGGER.d("onReturnAmountConfirmResult($isConfirmed)")
    }

    override fun onReturnApduResult(isSuccess: Boolean, hashtable: Hashtable<String, Any>) {
        LOGGER.d("onReturnApduResult($isSuccess, ${redact(hashtable)})")
    }

    fun onReturnBarcode(data: String) {
        LOGGER.d("onReturnBarcode(${redact(data)})")
    }

    override fun onReturnBatchData(data: String) {
        LOGGER.d("onReturnBatchData(${redact(data)})")
    }

    override fun onReturnCAPKDetail(capk: x72) {
        LOGGER.d("onReturnCAPKDetail($capk)")
    }

    override fun onReturnCAPKList(list: List<x72>) {
        LOGGER.d("onReturnCAPKList(${redact(list)})")
    }

    override fun onReturnCAPKLocation(data: String) {
        LOGGER.d("onReturnCAPKLocation(${redact(data)})")
    }

    /**
     * Cancellation is forwarded to the adapter whether or not isSuccess is true.
     */
    override fun onReturnCancelCheckCardResult(isSuccess: Boolean) {
        LOGGER.d("onReturnCancelCheckCardResult($isSuccess)")
        adapter.onCancelCollectPaymentMethod()
    }

    // Cases are matched by the ordinal of the reader's check card result.
    override fun onReturnCheckCardResult(checkCardResult: v52.h, hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnCheckCardResult($checkCardResult, ${redact(hashtable)})")

        // Unlisted ordinals have no effect. Only ordinal 4 produces payment data, built from the
        // table and the swipeReason current at that moment, for example CHIP_ERROR if no display
        // text has changed it.
        when (checkCardResult.ordinal) {
            3,
            5 -> fail(TerminalException.TerminalErrorCode.CARD_SWIPE_NOT_READ, "Failed to read card data via swipe.")

            4 -> adapter.onCollectPaymentMethod(
                PaymentMethodData.newMsrData(
                    hashtable,
                    swipeReason,
                ),
            )
            2 -> fail(TerminalException.TerminalErrorCode.CARD_INSERT_NOT_READ, "The card presented can not be inserted.")
        }
    }

    override fun onReturnControlLEDResult(isSuccess: Boolean, data: String) {
        LOGGER.d("onReturnControlLEDResult($isSuccess, ${redact(data)})")
    }

    /**
     * The full device-info table goes to ReaderInfoMaker; only its keys are logged.
     */
    override fun onReturnDeviceInfo(hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnDeviceInfo(${redact(hashtable)})")
        adapter.onReportReaderInfo(ReaderInfoMaker.from(hashtable))
    }

    override fun onReturnDisableAccountSelectionResult(isSuccess: Boolean) {
        LOGGER.d("onReturnDisableAccountSelectionResult($isSuccess)")
    }

    override fun onReturnDisableInputAmountResult(isSuccess: Boolean) {
        LOGGER.d("onReturnDisableInputAmountResult($isSuccess)")
    }

    override fun onReturnDisplayPromptResult(displayPromptResult: v52.n) {
        LOGGER.d("onReturnDisplayPromptResult($displayPromptResult)")
    }

    override fun onReturnEmvCardDataResult(isSuccess: Boolean, data: String) {
        LOGGER.d("onReturnEmvCardDataResult($isSuccess, ${redact(data)})")
    }

    override fun onReturnEmvCardNumber(isSuccess: Boolean, data: String) {
        LOGGER.d("onReturnEmvCardNumber($isSuccess, ${redact(data)})")
    }

    override fun onReturnEmvReport(data: String) {
        LOGGER.d("onReturnEmvReport(${redact(data)})")
    }

    override fun onReturnEmvReportList(hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnEmvReportList(${redact(hashtable)})")
    }

    override fun onReturnEnableAccountSelectionResult(isSuccess: Boolean) {
        LOGGER.d("onReturnEnableAccountSelectionResult($isSuccess)")
    }

    override fun onReturnEnableInputAmountResult(isSuccess: Boolean) {
        LOGGER.d("onReturnEnableInputAmountResult($isSuccess)")
    }

    override fun onReturnEncryptDataResult(isSuccess: Boolean, hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnEncryptDataResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnEncryptPinResult(isSuccess: Boolean, hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnEncryptionPinResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnFunctionKey(functionKey: v52.v) {
        LOGGER.d("onReturnFunctionKey($functionKey)")
    }

    override fun onReturnInjectSessionKeyResult(isSuccess: Boolean, hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnInjectSessionKeyResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnNfcDataExchangeResult(isSuccess: Boolean, hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnNfcDataExchangeResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnNfcDetectCardResult(
        nfcDetectCardResult: v52.x,
        hashtable: Hashtable<String, Any>,
    ) {
        LOGGER.d("onReturnNfcDetectCardResult($nfcDetectCardResult, ${redact(hashtable)})")
    }

    override fun onReturnPhoneNumber(phoneEntryResult: v52.y, data: String) {
        LOGGER.d("onReturnPhoneNumber($phoneEntryResult, ${redact(data)})")
    }

    override fun onReturnPinEntryResult(pinEntryResult: v52.z, hashtable: Hashtable<String, String>) {
        LOGGER.d("onReturnPinEntryResult($pinEntryResult, ${redact(hashtable)})")
    }

    override fun onReturnPowerOffIccResult(isSuccess: Boolean) {
        LOGGER.d("onReturnPowerOffIccResult($isSuccess)")
    }

    override fun onReturnPowerOnIccResult(
        isSuccess: Boolean,
        data: String,
        extraData: String,
        value: Int,
    ) {
        LOGGER.d("onReturnPowerOnIccResult($isSuccess, ${redact(data)}, ${redact(extraData)}, $value)")
    }

    override fun onReturnPrintResult(printResult: v52.b0) {
        LOGGER.d("onReturnPrintResult($printResult)")
    }

    override fun onReturnReadAIDResult(hashtable: Hashtable<String, Any>) {
        LOGGER.d("onReturnReadAIDResult(${redact(hashtable)})")
    }

    override fun onReturnReadGprsSettingsResult(isSuccess: Boolean, hashtable: Hashtable<String, Any>) {
        LOGGER.d("onReturnReadGprsSettingsResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnReadTerminalSettingResult(hashtable: Hashtable<String, Any>) {
        LOGGER.d("onReturnReadTerminalSettingsResult(${redact(hashtable)})")
    }

    override fun onReturnReadWiFiSettingsResult(isSuccess: Boolean, hashtable: Hashtable<String, Any>) {
        LOGGER.d("onReturnReadWiFiSettingsResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnRemoveCAPKResult(isSuccess: Boolean) {
        LOGGER.d("onReturnRemoveCAPKResult($isSuccess)")
    }

    override fun onReturnReversalData(data: String) {
        LOGGER.d("onReturnReversalData(${redact(data)})")
    }

    override fun onReturnSetPinPadButtonsResult(isSuccess: Boolean) {
        LOGGER.d("onReturnSetPinPadButtonsResult($isSuccess)")
    }

    // Cases are matched by the ordinal of the reader's transaction result.
    override fun onReturnTransactionResult(transactionResult: v52.g0) {
        LOGGER.d("onReturnTransactionResult($transactionResult)")

        // Ordinals 0 and 2 report nothing here; every other ordinal, listed or not, ends in
        // adapter.onFailure. For example, 15 yields CARD_REMOVED, 17 yields CANCELED and 19 falls
        // to UNEXPECTED_SDK_ERROR.
        val error: TerminalException? = when (transactionResult.ordinal) {
            // Success
            0,
            2 -> null

            // Errors
            3,
            18 -> TerminalException(
                TerminalException.TerminalErrorCode.CARD_READ_TIMED_OUT,
                "Timeout during card read",
            )
            17 -> TerminalException(
                TerminalException.TerminalErrorCode.CANCELED,
                "Payment was canceled",
            )
            4,
            7,
            8,
            9,
            10,
            12,
            13,
            14,
            -> TerminalException(
                TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                "Unexpected error during payment",
            )
            15 -> TerminalException(
                TerminalException.TerminalErrorCode.CARD_REMOVED,
                "Card was removed unexpectedly",
            )
            1,
            5,
            6,
            11,
            16 -> TerminalException(
                TerminalException.TerminalErrorCode.PAYMENT_DECLINED_BY_READER,
                "Payment was declined by reader",
            )
            else -> TerminalException(
                TerminalException.TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                "Unexpected error during payment",
            )
        }

        if (error != null) {
            adapter.onFailure(error)
        }
    }

    /**
     * The settings-update results log their per-entry status tables by key only and are not
     * forwarded.
     */
    override fun onReturnUpdateAIDResult(hashtable: Hashtable<String, v52.f0>) {
        LOGGER.d("onReturnUpdateAIDResult(${redact(hashtable)})")
    }

    override fun onReturnUpdateCAPKResult(isSuccess: Boolean) {
        LOGGER.d("onReturnUpdateCAPKResult($isSuccess)")
    }

    override fun onReturnUpdateGprsSettingsResult(isSuccess: Boolean, hashtable: Hashtable<String, v52.f0>) {
        LOGGER.d("onReturnUpdateGprsSettingsResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnUpdateTerminalSettingResult(terminalSettingStatus: v52.f0) {
        LOGGER.d("onReturnUpdateTerminalSettingsResult($terminalSettingStatus)")
    }

    override fun onReturnUpdateWiFiSettingsResult(isSuccess: Boolean, hashtable: Hashtable<String, v52.f0>) {
        LOGGER.d("onReturnUpdateWiFiSettingsResult($isSuccess, ${redact(hashtable)})")
    }

    override fun onReturnVasResult(vasResult: v52.j0, hashtable: Hashtable<String, Any>) {
        LOGGER.d("onReturnVasResult($vasResult, ${redact(hashtable)})")
    }

    /**
     * Serial and USB link events only log; unlike onBTConnected and onBTDisconnected, they never
     * reach adapter.
     */
    override fun onSerialConnected() {
        LOGGER.d("onSerialConnected()")
    }

    override fun onSerialDisconnected() {
        LOGGER.d("onSerialDisconnected()")
    }

    /**
     * Session errors are logged but, unlike onError, raise no failure.
     */
    override fun onSessionError(sessionError: v52.e0, data: String) {
        LOGGER.d("onSessionError($sessionError, ${redact(data)})")
    }

    override fun onSessionInitialized() {
        LOGGER.d("onSessionInitialized()")
    }

    override fun onUsbConnected() {
        LOGGER.d("onUsbConnected()")
    }

    override fun onUsbDisconnected() {
        LOGGER.d("onUsbDisconnected()")
    }

    /**
     * translateCheckCardMode throws for unsupported modes. Catching the exception here turns it
     * into adapter.onFailure instead of letting it escape the callback, and onRequestReaderInput
     * is then not called.
     */
    override fun onWaitingForCard(checkCardMode: v52.g) {
        LOGGER.d("onWaitingForCard($checkCardMode)")
        try {
            adapter.onRequestReaderInput(translateCheckCardMode(checkCardMode))
        } catch (e: TerminalException) {
            adapter.onFailure(e)
        }
    }

    override fun onWaitingReprintOrPrintNext() {
        LOGGER.d("onWaitingReprintOrPrintNext()")
    }
}
