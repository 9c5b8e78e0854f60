/*
 * Receives update-result callbacks and turns them into calls on the adapter field, which must be
 * assigned before any callback arrives. Only the target-version callback branches on its result:
 * SUCCESS and ALREADY report a version (or null) and return early, and every other value becomes a
 * TerminalException passed to onFailure. The remote key-injection, firmware and config callbacks
 * each advance the update with onCompleteUpdateStep whatever result they get. The local update,
 * set-target and version-list callbacks are only logged, and progress is rescaled before being
 * reported.
 */
package com.stripe.stripeterminal.bbpos

import com.stripe.stripeterminal.adapter.BbposBluetoothAdapter
import com.stripe.stripeterminal.log.Log
import com.stripe.stripeterminal.model.external.TerminalException
import com.stripe.stripeterminal.model.internal.ReaderTargetVersion
import java.util.Hashtable
import unnamed.h92

internal class BbposDeviceOtaControllerListener : h92.j {
    private companion object {
        private val LOGGER = Log.getLogger(BbposDeviceOtaControllerListener::class.java)
    }

    /**
     * Set from outside after construction; a callback that arrives before assignment throws
     * UninitializedPropertyAccessException when it reads this.
     */
    internal lateinit var adapter: BbposBluetoothAdapter

    override fun onReturnSetTargetVersionResult(otaResult: h92.m, s: String) {
        LOGGER.d("onReturnSetTargetVersionResult($otaResult, $s)")
    }

    override fun onReturnRemoteKeyInjectionResult(otaResult: h92.m, s: String) {
        LOGGER.d("onReturnRemoteKeyInjectionResult($otaResult, $s)")
        // Called for every result value, failures included, so a failed injection still moves the
        // update on to its next step.
        adapter.onCompleteUpdateStep()
    }

    override fun onReturnTargetVersionResult(
        otaResult: h92.m,
        hashtable: Hashtable<String, String>
    ) {
        // Only the entry count goes into this debug line; the entries themselves are logged at
        // warning level, and only for FAILED, further down.
        LOGGER.d("onReturnTargetVersionResult($otaResult, [Hashtable<String, String> length ${hashtable.size}])")

        // The branches that report a version return from the method, so only error branches yield
        // a value here and reach onFailure.
        val e = when (otaResult) {
            h92.m.SUCCESS -> {
                val readerTargetVersion = ReaderTargetVersion.parseFromRawData(hashtable)
                adapter.onReturnTargetVersion(readerTargetVersion)
                return
            }
            h92.m.FAILED ->
                TerminalException(
                    TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
                    "Update failed for unknown reason"
                )
            h92.m.FAILED_READER_CONN_LOST ->
                TerminalException(
                    TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_READER_ERROR,
                    "Update failed due to lack of reader connection"
                )
            h92.m.FAILED_INTERRUPTED ->
                TerminalException(
                    TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_INTERRUPTED,
                    "Update failed due to unexpected interruption"
                )
            h92.m.FAILED_BATTERY_LOW ->
                TerminalException(
                    TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_BATTERY_LOW,
                    "Update failed due to low battery on the reader"
                )
            h92.m.FAILED_SERVER_FAILED ->
                TerminalException(
                    TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED_SERVER_ERROR,
                    "Update failed due to lack of internet connection"
                )
            h92.m.ALREADY -> {
                // No target version to update to
                adapter.onReturnTargetVersion(null)
                // Returning here keeps onFailure from being called when there is simply nothing
                // newer to install.
                return
            }
            // These three results get the same generic code and message as plain FAILED and the
            // else branch, but without the extra detail logging below.
            h92.m.CAPK_KEY_ERROR,
            h92.m.CAPK_CERT_ERROR,
            h92.m.CAPK_EXCEPTION ->
                TerminalException(
                    TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
                    "Update failed for unknown reason"
                )
            else ->
                TerminalException(
                    TerminalException.TerminalErrorCode.READER_SOFTWARE_UPDATE_FAILED,
                    "Update failed for unknown reason"
                )
        }

        // The table is flattened into alternating key and value arguments, so {a=1, b=2} is logged
        // as a, 1, b, 2 in Hashtable iteration order.
        if (otaResult == h92.m.FAILED && hashtable.isNotEmpty()) {
            val additionalDetails = arrayListOf<String>()
            for (key in hashtable.keys) {
                additionalDetails.add(key)
                // The key comes from the table's own key set, and Hashtable stores no null values,
                // so the lookup finds a value.
                additionalDetails.add(hashtable[key]!!)
            }

            LOGGER.w("Update failed", *additionalDetails.toTypedArray())
        }

        adapter.onFailure(e)
    }

    override fun onReturnRemoteFirmwareUpdateResult(otaResult: h92.m, s: String) {
        LOGGER.d("onReturnRemoteFirmwareUpdateResult($otaResult, $s)")
        // As with key injection, the step completes regardless of the result value.
        adapter.onCompleteUpdateStep()
    }

    override fun onReturnTargetVersionListResult(
        otaResult: h92.m,
        list: MutableList<out Hashtable<String, String>>,
        s: String
    ) {
        // The list and string are not passed on; only the list's size is recorded.
        LOGGER.d("onReturnTargetVersionListResult($otaResult, [List<Hashtable<String, String>> length ${list.size}], $s)")
    }

    override fun onReturnRemoteConfigUpdateResult(otaResult: h92.m, s: String) {
        LOGGER.d("onReturnRemoteConfigUpdateResult($otaResult, $s)")
        adapter.onCompleteUpdateStep()
    }

    override fun onReturnLocalFirmwareUpdateResult(otaResult: h92.m, s: String) {
        LOGGER.d("onReturnLocalFirmwareUpdateResult($otaResult, $s)")
    }

    override fun onReturnLocalConfigUpdateResult(otaResult: h92.m, s: String) {
        LOGGER.d("onReturnLocalConfigUpdateResult($otaResult, $s)")
    }

    override fun onReturnOTAProgress(progress: Double) {
        LOGGER.d("onReturnOTAProgress($progress)")
        // The incoming value is treated as a percentage, so 45.0 is reported to the adapter as
        // 0.45f.
        adapter.onReportUpdateProgress(progress.toFloat() / 100)
    }
}
