/*
 * Turns card-reader state and connection events into the objects the reader screens display, and
 * posts software-update progress through progressEvents. Coroutines launched here run on the main
 * dispatcher under job, which onDestroy cancels. In toReaderUpdate, an update response with no
 * reader gives null, and unmatched events pass through unchanged.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.extensions.postSyncValue
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import kotlin.coroutines.CoroutineContext
import kotlin.math.abs
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class CardReaderViewModel(val terminalService: TerminalService) : ViewModel(), Clearable, CoroutineScope {

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Cancelling the parent job cancels every coroutine launched in this scope, and a cancelled
     * Job stays cancelled, so later launches here do not run.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        job.cancel()
    }

    val job: CompletableJob = Job()

    var selectedSerialNumber: String? = null
    val progressEvents = EventChannel<Any?>()
    val readerEvents = EventChannel<Any?>()

    fun getConnectedReaderInfo(): ConnectedReaderInfo? {
        // A pending connection takes priority and yields a ReaderIdEvent. Only without one is the
        // connected reader turned into a ReaderUpdateInfo, and the result is null when neither
        // exists.
        return terminalService.connectionService.pendingReader?.toPlainReader()?.run {
            ReaderIdEvent(serialNumber, batteryLevel)
        } ?: terminalService.connectedReader()?.toPlainReader()?.toUpdateInfo()
    }

    fun postUpdateProgress(reader: Reader, update: ReaderSoftwareUpdate, progress: Float) {
        // A finished update is not posted: 0.5 is posted, while 1.0 (within 1e-6) returns early.
        if (abs(progress - 1.0) <= 1e-6) return
        progressEvents.postSyncValue(
                this,
                ReaderProgressInfo(
                        reader.serialNumber ?: "",
                        update.version,
                        reader.batteryValue(),
                        progress,
                        terminalService.localisation.localiseUpdateEstimate(update.timeEstimate)
                )
        )
    }

    fun PlainReader.toUpdateInfo(): ReaderUpdateInfo =
            ReaderUpdateInfo(serialNumber, selectedSerialNumber ?: softwareVersion, batteryLevel)

    /**
     * Builds the starting view of an update at progress 0. A null update gives an empty version
     * and estimate, and a reader without a serial gives an empty id.
     */
    fun Reader.buildProgressInfo(update: ReaderSoftwareUpdate?): ReaderProgressInfo =
        ReaderProgressInfo(
                serialNumber ?: "",
                update?.version ?: "",
                batteryValue(),
                0.0f,
                update?.timeEstimate?.let { terminalService.localisation.localiseUpdateEstimate(it) }.orEmpty()
        )

    /** A connection service's reader event as the reader screens show it. */
    fun toReaderUpdate(event: Any?): Any? = when (event) {
        is ReaderUpdateRequest -> event.reader.buildProgressInfo(event.payload)
        is ReaderUpdateProgress -> event.reader.buildProgressInfo(event.update).run {
            // Keeps the base info but swaps its zero progress for the event's progress.
            ReaderProgressInfo(readerId, version, batteryLevel, event.progress, step)
        }
        is ReaderUpdateResponse -> event.reader?.toReaderSnapshot(event.payload)
        is UpdateAvailable -> EstimateHolder(terminalService.localisation.localiseUpdateEstimate(event.update.timeEstimate))
        is UpdateNotAvailable -> VersionedEventImpl(terminalService.connectedReader()?.softwareVersion.orEmpty())
        is CardReaderConnected -> ReaderSnapshot(event.reader.serialNumber, event.reader.softwareVersion, event.reader.batteryLevel)
        is ConnectingReader -> ReaderIdEvent(event.reader.serialNumber, event.reader.batteryLevel)
        else -> event
    }

    companion object {
        /**
         * Static, so it needs no instance; a null serial or update becomes empty strings.
         */
        @JvmStatic
        fun Reader.toReaderSnapshot(update: ReaderSoftwareUpdate?): ReaderSnapshot {
            return ReaderSnapshot(serialNumber ?: "", update?.version ?: "", batteryValue())
        }
    }
}
