/*
 * Runs a Bluetooth card reader through blocking operations. Each public op stores a new operation
 * object in operationInProgress and calls its execute, which starts work on bbDeviceController or
 * bbDeviceOtaController and then returns get(). The controllers' later callbacks (onConnectDevice,
 * onReportReaderInfo, onCollectPaymentMethod and the rest) check which kind of operation is
 * current and settle it with set or setException, which hands the result to the waiting caller.
 * statusManager is told along the way about connecting, connected, disconnects, reader events and
 * low battery. Every op overwrites operationInProgress, so only one operation is tracked at a
 * time, and a callback meant for another kind of operation is not routed to it.
 */
package com.stripe.stripeterminal.adapter

import android.bluetooth.BluetoothDevice

import com.stripe.stripeterminal.TerminalStatusManager
import com.stripe.stripeterminal.bbpos.BbposDeviceController
import com.stripe.stripeterminal.callable.DiscoveryListener
import com.stripe.stripeterminal.callable.ReaderDisplayListener
import com.stripe.stripeterminal.callable.ReaderSoftwareUpdateListener
import com.stripe.stripeterminal.log.Log
import com.stripe.stripeterminal.model.external.DeviceType
import com.stripe.stripeterminal.model.external.DiscoveryConfiguration
import com.stripe.stripeterminal.model.external.PaymentIntent
import com.stripe.stripeterminal.model.external.Reader
import com.stripe.stripeterminal.model.external.ReaderDisplayMessage
import com.stripe.stripeterminal.model.external.ReaderEvent
import com.stripe.stripeterminal.model.external.ReaderInputOptions
import com.stripe.stripeterminal.model.external.ReaderSoftwareUpdate
import com.stripe.stripeterminal.model.external.TerminalException
import com.stripe.stripeterminal.model.external.TerminalException.TerminalErrorCode
import com.stripe.stripeterminal.model.internal.PaymentMethodData
import com.stripe.stripeterminal.model.internal.ReaderInfo
import com.stripe.stripeterminal.model.internal.ReaderTargetVersion

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Hashtable
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.LinkedBlockingQueue

import unnamed.BbposOtaController
import unnamed.BbposValues
import unnamed.ConfigurationException
import unnamed.InvalidConfigurationException
import unnamed.NoConnectedReaderException
import unnamed.NoInternetException

/**
 * Takes the device controller for scan, connect and payment commands, the OTA controller for
 * update queries and installs, and the status manager that records connection state. LOGGER from
 * the companion is passed to the Adapter base.
 */
internal class BbposBluetoothAdapter(
    private val bbDeviceController: BbposDeviceController,
    private val bbDeviceOtaController: BbposOtaController,
    private val statusManager: TerminalStatusManager
) : Adapter(LOGGER) {

    //
    // Ops
    //
    override fun connectReader(reader: Reader): Reader {
        LOGGER.d("connectReader")
        // Status is marked connecting before the Bluetooth call starts, so it is already in place
        // when the connect callbacks arrive.
        statusManager.connecting(reader)
        // Assigned before execute so that onConnectDevice and onReportReaderInfo, which check the
        // current operation's class, find this one.
        operationInProgress = ConnectReaderOperation(reader)
        return (operationInProgress as ConnectReaderOperation).execute()
    }

    @Throws(TerminalException::class)
    override fun discoverReaders(config: DiscoveryConfiguration, listener: DiscoveryListener) {
        LOGGER.d("discoverReaders")
        operationInProgress = DiscoverReadersOperation(config, listener)
        // The result is Void, so this returns when the scan times out, is cancelled or fails.
        // Readers found along the way reach the caller through the listener.
        operationInProgress.execute()
    }

    override fun cancelDiscoverReaders(complete: Boolean) {
        // The class must be exactly NullOperation. If no operation has started, the cancel is kept
        // in operationToCancel, and the next DiscoverReadersOperation throws CANCELED before
        // scanning. Otherwise it cancels only when the current operation is a discovery.
        if (operationInProgress::class.java == Adapter.NullOperation::class.java) {
            operationToCancel = DiscoverReadersOperation::class.java
        } else if (verifyOperationInProgress(DiscoverReadersOperation::class.java)) {
            (operationInProgress as DiscoverReadersOperation).cancel(complete)
        }
    }

    override fun disconnectReader() {
        LOGGER.d("disconnectReader")
        // The result of this operation comes from onDisconnectReader, which treats the disconnect
        // as expected only while this operation is current.
        operationInProgress = DisconnectReaderOperation()
        (operationInProgress as DisconnectReaderOperation).execute()
    }

    override fun collectPaymentMethod(
        paymentIntent: PaymentIntent,
        listener: ReaderDisplayListener
    ): PaymentMethodData {
        LOGGER.d("collectPaymentMethod")
        // The false flag allows tap as well as swipe or insert when the card data is built.
        operationInProgress = CollectPaymentMethodOperation(paymentIntent, false, listener)
        return (operationInProgress as CollectPaymentMethodOperation).execute()
    }

    override fun readReusableCard(listener: ReaderDisplayListener): PaymentMethodData {
        LOGGER.d("readReusableCard")
        // The true flag limits the card modes to swipe or insert, with no tap.
        operationInProgress =
            CollectPaymentMethodOperation(PaymentIntent.forReusableCard(), true, listener)
        return (operationInProgress as CollectPaymentMethodOperation).execute()
    }

    override fun cancelCollectPaymentMethod() {
        // This only asks the controller to stop. The pending CollectPaymentMethodOperation fails
        // with CANCELED when onCancelCollectPaymentMethod is called.
        bbDeviceController.cancelCheckCard()
    }

    @Throws(TerminalException::class)
    override fun checkForUpdate(): ReaderSoftwareUpdate? {
        LOGGER.d("checkForUpdate")
        // The answer arrives through onReturnTargetVersion, which turns a target version into a
        // ReaderSoftwareUpdate, or into null when there is none.
        operationInProgress = CheckForUpdateOperation()
        return (operationInProgress as CheckForUpdateOperation).execute()
    }

    @Throws(TerminalException::class)
    override fun installUpdate(update: ReaderSoftwareUpdate, listener: ReaderSoftwareUpdateListener) {
        LOGGER.d("installUpdate")
        // The first install step starts inside execute. Each later step starts from
        // onCompleteUpdateStep.
        operationInProgress = InstallUpdateOperation(update, listener)
        operationInProgress.execute()
    }

    //
    // Callbacks
    //
    fun onDiscoverReaders(readers: List<Reader>) {
        // Scan results go to the discovery listener without settling the operation, so they can
        // arrive many times until a timeout or cancel ends the scan.
        if (assertOperationInProgress(DiscoverReadersOperation::class.java)) {
            (operationInProgress as DiscoverReadersOperation).onUpdateDiscoveredReaders(readers)
        }
    }

    fun onConnectDevice(device: BluetoothDevice) {
        // This is the first half of the connect handshake. onReportReaderInfo finishes it.
        if (verifyOperationInProgress(ConnectReaderOperation::class.java)) {
            (operationInProgress as ConnectReaderOperation).onConnectDevice(device)
        }
    }

    fun onDisconnectReader() {
        // A disconnect counts as expected only when disconnectReader asked for it. Any other
        // disconnect is reported as unexpected, and onFailure fails whatever operation is current
        // with BLUETOOTH_DISCONNECTED.
        if (operationInProgress::class.java == DisconnectReaderOperation::class.java) {
            statusManager.expectedDisconnect()
            (operationInProgress as DisconnectReaderOperation).set(null)
        } else {
            statusManager.unexpectedDisconnect()
            onFailure(
                TerminalException(
                    TerminalErrorCode.BLUETOOTH_DISCONNECTED,
                    "Bluetooth unexpectedly disconnected during operation.",
                )
            )
        }
    }

    fun onReportReaderInfo(readerInfo: ReaderInfo) {
        // This is the second half of the connect handshake and settles connectReader.
        if (assertOperationInProgress(ConnectReaderOperation::class.java)) {
            (operationInProgress as ConnectReaderOperation).onReportReaderInfo(readerInfo)
        }
    }

    fun onReportReaderEvent(event: ReaderEvent) {
        // Forwarded whatever operation is running, because reader events are not tied to one
        // operation.
        statusManager.reportReaderEvent(event)
    }

    fun onReportLowBatteryWarning() {
        // Forwarded to the status manager without checking or settling the current operation.
        statusManager.reportLowBatteryWarning()
    }

    fun onFailure(e: TerminalException) {
        // No check of the operation kind is made, so the error settles whatever operation is
        // current.
        operationInProgress.setException(e)
    }

    fun onCollectPaymentMethod(data: PaymentMethodData) {
        // The card data read by the controller becomes the return value of collectPaymentMethod or
        // readReusableCard.
        if (verifyOperationInProgress(CollectPaymentMethodOperation::class.java)) {
            (operationInProgress as CollectPaymentMethodOperation).set(data)
        }
    }

    fun onCancelCollectPaymentMethod() {
        // This turns the cancel that cancelCollectPaymentMethod requested into a CANCELED failure
        // of the waiting collect.
        if (verifyOperationInProgress(CollectPaymentMethodOperation::class.java)) {
            (operationInProgress as CollectPaymentMethodOperation).completeCancel()
        }
    }

    fun onRequestDisplayReaderMessage(message: ReaderDisplayMessage) {
        // Passed on to the listener given to the collect call. The operation stays open.
        if (assertOperationInProgress(CollectPaymentMethodOperation::class.java)) {
            (operationInProgress as CollectPaymentMethodOperation).onRequestDisplayReaderMessage(message)
        }
    }

    fun onRequestReaderInput(options: ReaderInputOptions) {
        // Passed on to the listener in the same way. The operation stays open until card data, a
        // cancel or a failure settles it.
        if (assertOperationInProgress(CollectPaymentMethodOperation::class.java)) {
            (operationInProgress as CollectPaymentMethodOperation).onRequestReaderInput(options)
        }
    }

    fun onReportUpdateProgress(progress: Float) {
        // Progress refers to the step now running. InstallUpdateOperation scales it to the whole
        // update.
        if (verifyOperationInProgress(InstallUpdateOperation::class.java)) {
            (operationInProgress as InstallUpdateOperation).onReportUpdateProgress(progress)
        }
    }

    fun onCompleteUpdateStep() {
        // The controller reports that a step has finished, so the next queued step starts or the
        // install completes.
        if (verifyOperationInProgress(InstallUpdateOperation::class.java)) {
            (operationInProgress as InstallUpdateOperation).runNextInstallStep()
        }
    }

    fun onReturnTargetVersion(targetVersion: ReaderTargetVersion?) {
        if (assertOperationInProgress(CheckForUpdateOperation::class.java)) {
            // A null target version means there is nothing to install, so checkForUpdate returns
            // null.
            if (targetVersion == null) {
                (operationInProgress as CheckForUpdateOperation).set(null)
            } else {
                // A connected reader is required here, and the !! throws if statusManager has
                // none.
                val reader = statusManager.connectedReader!!
                val update = ReaderSoftwareUpdate.create(reader, targetVersion)
                (operationInProgress as CheckForUpdateOperation).set(update)
            }
        }
    }

    inner class DiscoverReadersOperation(
        private val config: DiscoveryConfiguration,
        private val listener: DiscoveryListener
    ) : ReaderOperation<Void?>() {
        @Throws(TerminalException::class)
        override fun execute(): Void? {
            // A cancel that arrived before discovery started is used up here, so it affects only
            // this one discovery.
            if (operationToCancel == DiscoverReadersOperation::class.java) {
                operationToCancel = null
                throw TerminalException(
                    TerminalErrorCode.CANCELED,
                    "DiscoverReaders was canceled by the user"
                )
            }

            bbDeviceController.startBLEScan(listener, config)

            var bleTimer: Timer? = null
            // A timeout of 0 means the scan runs until it is cancelled. Otherwise the value is in
            // seconds, so 30 schedules the task after 30 * 1000 = 30000 ms.
            if (config.timeout != 0) {
                bleTimer = Timer()
                bleTimer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            // A cancel or completion can race with this task. This check
                            // keeps it from stopping a scan or overwriting a result that is
                            // already settled.
                            if (!future.isDone) {
                                bbDeviceController.stopBLEScan()
                                setException(
                                    TerminalException(
                                        TerminalErrorCode.BLUETOOTH_SCAN_TIMED_OUT,
                                        "Bluetooth scan timed out",
                                    )
                                )
                            }
                        }
                    },
                    config.timeout * 1000.toLong()
                )
            }

            try {
                return get()
            } finally {
                // Stopping the timer in finally covers success, cancel and error alike, so a
                // finished scan leaves no task pending.
                bleTimer?.cancel()
            }
        }

        /**
         * Both paths stop the scan first. With complete true, discovery ends as a success with a
         * null result; with false it fails with CANCELED.
         */
        internal fun cancel(complete: Boolean) {
            bbDeviceController.stopBLEScan()
            if (complete) {
                set(null)
            } else {
                setException(
                    TerminalException(
                        TerminalErrorCode.CANCELED,
                        "DiscoverReaders was canceled by the user"
                    )
                )
            }
        }

        internal fun onUpdateDiscoveredReaders(readers: List<Reader>) {
            listener.onUpdateDiscoveredReaders(readers)
        }
    }

    inner class DisconnectReaderOperation : ReaderOperation<Void?>() {
        override fun execute(): Void? {
            // get() returns once onDisconnectReader sets null while this operation is current.
            bbDeviceController.disconnectBT()
            return get()
        }
    }

    inner class ConnectReaderOperation(private val reader: Reader) :
        ReaderOperation<Reader>() {
        /**
         * The device is kept between onConnectDevice and onReportReaderInfo, because the Reader
         * can only be built once both are known.
         */
        private var device: BluetoothDevice? = null

        override fun execute(): Reader {
            val device = reader.device
            // A reader with no device fails at once, so the get() below reports that error without
            // starting a connection.
            if (device != null) {
                bbDeviceController.connectBT(device)
            } else {
                setException(
                    TerminalException(
                        TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Connect reader failed unexpectedly"
                    )
                )
            }
            return get()
        }

        internal fun onConnectDevice(device: BluetoothDevice) {
            this.device = device
            // Reader info is requested only after the Bluetooth link exists. Its reply arrives in
            // onReportReaderInfo.
            bbDeviceController.getDeviceInfo()
        }

        internal fun onReportReaderInfo(readerInfo: ReaderInfo) {
            val device = this.device
            var connectedReader: Reader? = null
            if (device != null) {
                // The connected Reader is built from the saved device and the reported info, and
                // is always typed CHIPPER_2X.
                connectedReader = Reader(device, null, DeviceType.CHIPPER_2X, readerInfo)
                LOGGER.i(
                    null,
                    "reader_software_version",
                    connectedReader.softwareVersion,
                )
                // Status is marked connected before set, so it is already in place when
                // connectReader returns.
                statusManager.connected(connectedReader)
                set(connectedReader)
            } else {
                // If reader info arrives before onConnectDevice has saved a device, the connect
                // fails.
                setException(
                    TerminalException(
                        TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Connect reader failed unexpectedly"
                    )
                )
            }
        }
    }

    inner class CollectPaymentMethodOperation(
        private val intent: PaymentIntent,
        private val forReusableCard: Boolean,
        private val listener: ReaderDisplayListener
    ) : ReaderOperation<PaymentMethodData>() {
        override fun execute(): PaymentMethodData {
            // The request map is built before startEmv, and the result comes back through
            // onCollectPaymentMethod or a cancel or failure callback.
            val data = createDataFromIntent(intent, forReusableCard)
            bbDeviceController.startEmv(data)
            return get()
        }

        internal fun onRequestDisplayReaderMessage(message: ReaderDisplayMessage) {
            listener.onRequestReaderDisplayMessage(message)
        }

        internal fun onRequestReaderInput(options: ReaderInputOptions) {
            listener.onRequestReaderInput(options)
        }

        internal fun completeCancel() {
            setException(
                TerminalException(
                    TerminalErrorCode.CANCELED,
                    "CollectPaymentMethod was canceled by the user"
                )
            )
        }

        private fun createDataFromIntent(
            intent: PaymentIntent,
            forReusableCard: Boolean
        ): Hashtable<String, Any?> {
            val data = Hashtable<String, Any?>()
            // intent.created is in seconds, and multiplying by 1000 gives the milliseconds that
            // Date expects.
            val date = Date(intent.created * 1000L.toLong())
            // The pattern gives a 12-digit two-digit-year timestamp, formatted in the device's
            // default time zone because no zone is set.
            val formatter = SimpleDateFormat("yyMMddHHmmss", Locale.US)

            data["emvOption"] = BbposValues.EmvOption.START
            data["terminalTime"] = formatter.format(date)
            // Reusable-card reads allow only swipe or insert. Payments also allow tap.
            data["checkCardMode"] = if (forReusableCard) {
                BbposValues.CheckCardMode.SWIPE_OR_INSERT
            } else {
                BbposValues.CheckCardMode.SWIPE_OR_INSERT_OR_TAP
            }
            // The currency code sent is the same fixed value for every transaction.
            data["currencyCode"] = "840"
            // The amount is passed on from the intent unchanged.
            data["amount"] = intent.amount
            data["transactionType"] = BbposValues.TransactionType.GOODS
            return data
        }
    }

    inner class CheckForUpdateOperation : ReaderOperation<ReaderSoftwareUpdate?>() {
        /**
         * Built once per operation and passed unchanged to getTargetVersion.
         */
        private val GET_TARGET_PARAMS = Hashtable(
            mapOf(
                "forceUpdate" to "false",
                "vendorID" to "YOUR_VENDOR_ID",
                "vendorSecret" to "YOUR_VENDOR_SECRET",
                "appID" to "YOUR_APP_ID",
                "appSecret" to "YOUR_APP_SECRET"
            )
        )

        @Throws(TerminalException::class)
        override fun execute(): ReaderSoftwareUpdate? {
            try {
                // The four OTA exceptions become TerminalExceptions. Either configuration error
                // gives READER_SOFTWARE_UPDATE_FAILED, no reader gives
                // READER_SOFTWARE_UPDATE_FAILED_READER_ERROR, and no internet gives
                // READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR.
                bbDeviceOtaController.getTargetVersion(GET_TARGET_PARAMS)
            } catch (e: ConfigurationException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
                    "Update failed due to configuration error"
                )
            } catch (configurationException: InvalidConfigurationException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
                    "Update failed due to configuration error"
                )
            } catch (noConnectedReaderException: NoConnectedReaderException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_READER_ERROR,
                    "Update failed since there is no connected reader"
                )
            } catch (noInternetException: NoInternetException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR,
                    "Update failed due to lack of internet connection"
                )
            }
            // Waits for onReturnTargetVersion to settle the operation with an update or null.
            return get()
        }
    }

    /**
     * Wraps one OTA install call so that each step maps the four OTA exceptions to the same
     * TerminalException codes that CheckForUpdateOperation uses. Implementers supply only
     * startInstall.
     */
    interface InstallStep {
        @Throws(TerminalException::class)
        fun run() {
            try {
                startInstall()
            } catch (e: ConfigurationException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
                    "Update failed due to configuration error"
                )
            } catch (configurationException: InvalidConfigurationException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
                    "Update failed due to configuration error"
                )
            } catch (noConnectedReaderException: NoConnectedReaderException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_READER_ERROR,
                    "Update failed since there is no connected reader"
                )
            } catch (noInternetException: NoInternetException) {
                throw TerminalException(
                    TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR,
                    "Update failed due to lack of internet connection"
                )
            }
        }

        fun startInstall()
    }

    inner class InstallUpdateOperation(
        update: ReaderSoftwareUpdate,
        private val listener: ReaderSoftwareUpdateListener
    ) : ReaderOperation<Void?>() {
        /**
         * Holds the steps not yet started. execute and runNextInstallStep each take one from the
         * head.
         */
        private val installSteps = LinkedBlockingQueue<InstallStep>()
        /**
         * Fixed at construction and used as the divisor when scaling progress.
         */
        private val totalSteps: Int
        /**
         * Incremented once per onCompleteUpdateStep. It is the number of whole steps already
         * finished.
         */
        private var completedSteps = 0
        private val UPDATE_PARAMS = Hashtable<String, Any?>(
            mapOf(
                "forceUpdate" to false,
                "vendorID" to "YOUR_VENDOR_ID",
                "vendorSecret" to "YOUR_VENDOR_SECRET",
                "appID" to "YOUR_APP_ID",
                "appSecret" to "YOUR_APP_SECRET"
            )
        )

        init {
            // Steps are queued in a fixed order (key, then config, then firmware), and only for
            // the parts the update contains.
            if (update.hasKeyUpdate()) {
                installSteps.add(object :
                    InstallStep {
                    override fun startInstall() {
                        bbDeviceOtaController.startKeyUpdate(UPDATE_PARAMS)
                    }
                })
            }
            if (update.hasConfigUpdate()) {
                installSteps.add(object :
                    InstallStep {
                    override fun startInstall() {
                        bbDeviceOtaController.startConfigUpdate(UPDATE_PARAMS)
                    }
                })
            }
            if (update.hasFirmwareUpdate()) {
                installSteps.add(object :
                    InstallStep {
                    override fun startInstall() {
                        bbDeviceOtaController.startFirmwareUpdate(UPDATE_PARAMS)
                    }
                })
            }
            // An update with no parts fails the operation before execute is called, and totalSteps
            // then becomes 0.
            if (installSteps.isEmpty()) {
                setException(
                    TerminalException(
                        TerminalErrorCode.UNEXPECTED_SDK_ERROR,
                        "Attempted to install empty update object."
                    )
                )
            }
            totalSteps = installSteps.size
        }

        @Throws(TerminalException::class)
        override fun execute(): Void? {
            // An empty update has already failed in init; get() reports that failure
            installSteps.poll()?.run()
            // If the first step threw in run(), that TerminalException has already left execute,
            // and this wait never starts.
            return get()
        }

        internal fun onReportUpdateProgress(progress: Float) {
            // Adds the finished steps to the current step's progress and divides by the total.
            // With 3 steps, 1 finished and the current step at 0.5, it reports (1 + 0.5) / 3 =
            // 0.5.
            listener.onReportReaderSoftwareUpdateProgress((completedSteps + progress) / totalSteps)
        }

        internal fun runNextInstallStep() {
            // Counted before the next step starts, so that step's progress begins from the right
            // base. An empty queue means every step has finished, and the install succeeds with
            // null.
            completedSteps += 1
            if (installSteps.isEmpty()) {
                set(null)
            } else {
                try {
                    // A step that fails to start settles the operation with its error instead of
                    // throwing out of onCompleteUpdateStep.
                    installSteps.remove().run()
                } catch (e: TerminalException) {
                    setException(e)
                }
            }
        }
    }

    companion object {
        /**
         * Shared by every instance and also handed to the Adapter base in the constructor.
         */
        private val LOGGER = Log.getLogger(BbposBluetoothAdapter::class.java)
    }
}
