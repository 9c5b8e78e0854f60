/*
 * Turns card reader data from the terminal service into ReaderState values for the UI, and
 * publishes software update progress through uiState. getCurrentReader is the entry point for the
 * present reader, and the extension helpers map Reader and GenericReader objects onto the
 * Connected, Connecting, UpdateReady and Updating states. Coroutines started on this scope run on
 * the main dispatcher under one Job, which onDestroy cancels.
 */
package com.cynoza.cardreader.common

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ViewModel

import com.cynoza.data.cardreader.CardReaderRepository
import com.stripe.stripeterminal.external.models.Reader
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import unnamed.Clearable
import unnamed.GenericReader
import unnamed.ReaderCommand
import unnamed.ReaderState
import unnamed.StateLiveData
import unnamed.TerminalService
import unnamed.batteryPercent
import unnamed.postIn
import unnamed.toGenericReader

abstract class CardReaderViewModel(
    repository: CardReaderRepository,
    private val terminalService: TerminalService
) : ViewModel(), Clearable, CoroutineScope {

    /**
     * Live data that saves the state of the card reader
     */
    val uiState = StateLiveData<ReaderState>()

    /**
     * Live data that saves the commands
     */
    val commands = StateLiveData<ReaderCommand>()

    /**
     * Version of the last installed update, shown instead of the reader's own version
     */
    var pendingUpdateVersion: String? = null

    /**
     * Internal job that holds every coroutine until viewModel finishes
     */
    private var job = Job()

    /**
     * Scope of viewModel
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    fun getCurrentReader(): ReaderState? {
        // A reader picked through the firmware listener takes precedence, and is reported as
        // Connecting without a software version.
        terminalService.readerFirmwareListener().selectedReader?.let { selectedReader ->
            return selectedReader.toGenericReader().toSimpleReaderState()
        }

        // Falls back to the connected reader as Connected, and returns null when neither reader
        // exists.
        return terminalService.connectedReader()?.let { connectedReader ->
            connectedReader.toGenericReader().toReaderState()
        }
    }

    fun postUpdateProgress(
        reader: Reader,
        update: ReaderSoftwareUpdate,
        progress: Float
    ) {
        // Progress within 1e-6 of 1.0 counts as finished and posts nothing. For example, 0.9999995
        // is skipped, but 0.99 posts an Updating state.
        if (abs(progress - 1.0) <= 0.000001) {
            return
        }

        uiState.postIn(
            this,
            ReaderState.Updating(
                reader.serialNumber ?: "",
                update.version,
                reader.batteryPercent(),
                progress,
                update.timeEstimate.description
            )
        )
    }

    fun GenericReader.toReaderState(): ReaderState.Connected {
        // A non-null pendingUpdateVersion replaces the reader's reported softwareVersion.
        return ReaderState.Connected(
            serialNumber,
            pendingUpdateVersion ?: softwareVersion,
            deviceType
        )
    }

    fun GenericReader.toSimpleReaderState(): ReaderState.Connecting {
        return ReaderState.Connecting(
            serialNumber,
            deviceType
        )
    }

    fun Reader.buildReaderDetails(update: ReaderSoftwareUpdate?): ReaderState.UpdateReady {
        return ReaderState.UpdateReady(
            serialNumber ?: "",
            update?.version ?: "",
            batteryPercent()
        )
    }

    /**
     * A null serial number, update or time estimate becomes an empty string instead of failing.
     */
    fun Reader.buildUpdateProgress(progress: Float, update: ReaderSoftwareUpdate?): ReaderState.Updating {
        return ReaderState.Updating(
            serialNumber ?: "",
            update?.version ?: "",
            batteryPercent(),
            progress,
            update?.timeEstimate?.description ?: ""
        )
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy() {
        // The job is never replaced, so later coroutines launched on this scope start already
        // cancelled.
        job.cancel()
    }
}
