/*
 * Handles Stripe Terminal reader callbacks by updating the shared BluetoothTerminalService and
 * publishing events on its eventSubject, stateSubject and statusSubject. Starting an update stores
 * the cancelable and the update on the service, and progress reports read that update back.
 * Finishing clears both and returns the state to CONNECTED, whether or not it failed. When
 * notifySnackbar is non-empty, the start, failure, success and available-update callbacks also
 * post localised snackbars through the service's broadcaster. A repository flag set when a long
 * update starts decides whether the finished snackbar is shown.
 */
package unnamed

import com.cynoza.analytics.Analytics
import com.cynoza.cardreader.services.BluetoothTerminalService
import com.cynoza.cardreader.services.CardReaderState
import com.cynoza.extensions.postSyncValue
import com.stripe.stripeterminal.external.callable.Cancelable
import com.stripe.stripeterminal.external.callable.ReaderListener
import com.stripe.stripeterminal.external.models.ReaderDisplayMessage
import com.stripe.stripeterminal.external.models.ReaderEvent
import com.stripe.stripeterminal.external.models.ReaderInputOptions
import com.stripe.stripeterminal.external.models.ReaderSoftwareUpdate
import com.stripe.stripeterminal.external.models.TerminalException

/**
 * notifySnackbar is only tested for emptiness: any non-empty string turns snackbars on, and its
 * text is never read.
 */
class CardReaderUpdateListener(val cardReaderService: BluetoothTerminalService, val notifySnackbar: String) :
    ReaderListener {

    override fun onStartInstallingUpdate(update: ReaderSoftwareUpdate, cancelable: Cancelable?) {
        // Both values stay on the service until onFinishInstallingUpdate clears them; progress
        // events depend on the stored update.
        cardReaderService.updateCancelable = cancelable
        cardReaderService.readerSoftwareUpdate = update
        cardReaderService.updateReaderState(CardReaderState.UPDATING)

        (cardReaderService.connectedReader)?.let { reader ->
            cardReaderService.application.logVersionEvent(Analytics.Event.EMV_TERMINAL_UPDATE_ATTEMPT, update.version)
            // The attempt is logged and the request published only while a reader is connected;
            // without one the state still becomes UPDATING.
            cardReaderService.eventSubject.onNext(ReaderUpdateRequest(reader, update))
        }

        // Updates estimated at under a minute get no snackbar and do not set the finished flag, so
        // their success shows no finished snackbar.
        if (notifySnackbar.isNotEmpty() &&
            update.timeEstimate != ReaderSoftwareUpdate.UpdateTimeEstimate.LESS_THAN_ONE_MINUTE
        ) {
            val reader = cardReaderService.connectedReader
            val timespan = cardReaderService.localisation.localiseUpdateEstimate(update.timeEstimate)
            // The broadcaster is cast without a check; any other broadcaster type throws
            // ClassCastException here and in the other snackbar branches.
            val snackbars = cardReaderService.broadcaster as SnackbarBroadcaster

            // Remember to tell the user once the long update has finished
            snackbars.cardReaderRepository.shouldNotifyFirmwareUpdateFinished = true
            val localeManager = snackbars.localeManager
            // When the estimate has no localised text (null), a default short timespan string
            // fills the message instead.
            val message = localeManager.localisationContext().getString(
                StringResources.stripe_terminal_updating_snackbar_label,
                timespan ?: StringResources.default_short_timespan_description
            )
            val actionLabel = localeManager.localisationContext().getString(StringResources.settings)
            val intentFactory = snackbars.intentFactory
            // With a reader, the action opens that reader's settings, with an empty serial if it
            // has none; otherwise it opens general settings.
            val intent = if (reader != null) {
                intentFactory.readerSettingsIntent(
                    reader.serialNumber ?: "",
                    reader.deviceType.name,
                    batteryLevelOf(reader),
                    reader.softwareVersion
                )
            } else {
                intentFactory.settingsIntent()
            }
            snackbars.snackbarDispatcher.postSyncValue(
                snackbars,
                SnackbarMessage(
                    message,
                    actionLabel,
                    intent,
                    Analytics.Event.EMV_FIRMWARE_UPDATE_STARTED_SNACKBAR_SHOWN,
                    Analytics.Event.EMV_FIRMWARE_UPDATE_STARTED_SNACKBAR_DISMISSED,
                    Analytics.Event.EMV_FIRMWARE_UPDATE_STARTED_SNACKBAR_ACTION
                )
            )
        }
    }

    /**
     * A progress event needs both the update stored at start and a connected reader; otherwise
     * only the UPDATING state is set again.
     */
    override fun onReportReaderSoftwareUpdateProgress(progress: Float) {
        cardReaderService.updateReaderState(CardReaderState.UPDATING)

        val readerUpdate = cardReaderService.readerSoftwareUpdate
        if (readerUpdate != null) {
            val reader = cardReaderService.connectedReader
            if (reader != null) {
                cardReaderService.eventSubject.onNext(ReaderUpdateProgress(reader, readerUpdate, progress))
            }
        }
    }

    /**
     * A non-null e means the install failed. The stored update and cancelable are cleared before
     * branching, so later progress callbacks publish no progress events.
     */
    override fun onFinishInstallingUpdate(update: ReaderSoftwareUpdate?, e: TerminalException?) {
        cardReaderService.updateCancelable = null
        cardReaderService.readerSoftwareUpdate = null
        cardReaderService.updateReaderState(CardReaderState.CONNECTED)

        if (null != e) {
            cardReaderService.application.logVersionEvent(Analytics.Event.EMV_TERMINAL_UPDATE_FAILURE, null)
            if (update != null) {
                cardReaderService.stateSubject.onNext(SoftwareUpdateFailure(e, update))
                // The value read here is the terminal reader's availableUpdate; when one is
                // present, UpdateAvailable carries the failed update, not that value.
                val reader = cardReaderService.terminal?.connectedReader?.availableUpdate

                cardReaderService.eventSubject.onNext(
                    if (reader == null) UpdateNotAvailable() else UpdateAvailable(update)
                )
            }

            if (notifySnackbar.isNotEmpty()) {
                // The failure text depends on whether the service still has a connected reader.
                val isConnected = cardReaderService.connectedReader != null
                val snackbars = cardReaderService.broadcaster as SnackbarBroadcaster
                val localeManager = snackbars.localeManager
                val message = localeManager.localisationContext().getString(
                    if (isConnected) {
                        StringResources.stripe_terminal_failed_to_update_snackbar_label
                    } else {
                        StringResources.stripe_terminal_failed_to_update_while_connecting_snackbar_label
                    }
                )
                val actionLabel = localeManager.localisationContext().getString(StringResources.settings)
                // Unlike the start and finish snackbars, the failure snackbar always opens general
                // settings.
                val intent = snackbars.intentFactory.settingsIntent()
                snackbars.snackbarDispatcher.postSyncValue(
                    snackbars,
                    SnackbarMessage(
                        message,
                        actionLabel,
                        intent,
                        Analytics.Event.EMV_FIRMWARE_UPDATE_FAILED_SNACKBAR_SHOWN,
                        Analytics.Event.EMV_FIRMWARE_UPDATE_FAILED_SNACKBAR_DISMISSED,
                        Analytics.Event.EMV_FIRMWARE_UPDATE_FAILED_SNACKBAR_ACTION
                    )
                )
            }
        } else {
            // A null update is logged with an empty version string.
            cardReaderService.application.logVersionEvent(Analytics.Event.EMV_TERMINAL_UPDATE_SUCCESS, update?.version ?: "")
            if (update != null) {
                // The response names the terminal's connected reader and falls back to the
                // service's own connectedReader.
                cardReaderService.eventSubject.onNext(
                    ReaderUpdateResponse(
                        cardReaderService.terminal?.connectedReader ?: cardReaderService.connectedReader,
                        update
                    )
                )
            }

            if (notifySnackbar.isNotEmpty()) {
                val reader = cardReaderService.connectedReader

                val snackbars = cardReaderService.broadcaster as SnackbarBroadcaster
                val repository = snackbars.cardReaderRepository
                // The flag is cleared before posting, so each flagged long update shows the
                // finished snackbar at most once.
                if (repository.shouldNotifyFirmwareUpdateFinished) {
                    repository.shouldNotifyFirmwareUpdateFinished = false
                    val localeManager = snackbars.localeManager
                    val message = localeManager.localisationContext()
                        .getString(StringResources.stripe_terminal_updated_snackbar_label)
                    val actionLabel = localeManager.localisationContext().getString(StringResources.settings)
                    val intentFactory = snackbars.intentFactory
                    val intent = if (reader != null) {
                        intentFactory.readerSettingsIntent(
                            reader.serialNumber ?: "",
                            reader.deviceType.name,
                            batteryLevelOf(reader),
                            reader.softwareVersion
                        )
                    } else {
                        intentFactory.settingsIntent()
                    }
                    snackbars.snackbarDispatcher.postSyncValue(
                        snackbars,
                        SnackbarMessage(
                            message,
                            actionLabel,
                            intent,
                            Analytics.Event.EMV_FIRMWARE_UPDATE_FINISHED_SNACKBAR_SHOWN,
                            Analytics.Event.EMV_FIRMWARE_UPDATE_FINISHED_SNACKBAR_DISMISSED,
                            Analytics.Event.EMV_FIRMWARE_UPDATE_FINISHED_SNACKBAR_ACTION
                        )
                    )
                }
            }
        }
    }

    /**
     * Without a connected reader on the service, the available update is neither published nor
     * shown.
     */
    override fun onReportAvailableUpdate(update: ReaderSoftwareUpdate) {
        (cardReaderService.connectedReader)?.let { reader ->
            cardReaderService.eventSubject.onNext(UpdateAvailable(update))

            if (notifySnackbar.isNotEmpty()) {
                val snackbars = cardReaderService.broadcaster as SnackbarBroadcaster
                val localeManager = snackbars.localeManager
                val message = localeManager.localisationContext()
                    .getString(StringResources.emv_update_required_snackbar_title)
                val actionLabel = localeManager.localisationContext().getString(StringResources.settings)
                val intent = snackbars.intentFactory.readerSettingsIntent(
                    reader.serialNumber ?: "",
                    reader.deviceType.name,
                    batteryLevelOf(reader),
                    reader.softwareVersion
                )
                snackbars.snackbarDispatcher.postSyncValue(
                    snackbars,
                    SnackbarMessage(
                        message,
                        actionLabel,
                        intent,
                        Analytics.Event.EMV_FIRMWARE_UPDATE_READY_SNACKBAR_SHOWN,
                        Analytics.Event.EMV_FIRMWARE_UPDATE_READY_SNACKBAR_DISMISSED,
                        Analytics.Event.EMV_FIRMWARE_UPDATE_READY_SNACKBAR_ACTION
                    )
                )
            }
        }
    }

    override fun onReportLowBatteryWarning() {
        // Unlike the callbacks below, this checks the terminal's reader rather than the service's
        // connectedReader.
        cardReaderService.terminal?.connectedReader?.let {
            cardReaderService.statusSubject.onNext(DisplayMessageRequest())
        }
    }

    /**
     * This and the next two callbacks forward the SDK payload to statusSubject only while the
     * service has a connected reader.
     */
    override fun onReportReaderEvent(readerEvent: ReaderEvent) {
        cardReaderService.connectedReader?.let {
            cardReaderService.statusSubject.onNext(ReaderActionStatusChanged(readerEvent))
        }
    }

    override fun onRequestReaderDisplayMessage(readerDisplayMessage: ReaderDisplayMessage) {
        cardReaderService.connectedReader?.let {
            cardReaderService.statusSubject.onNext(DisplayReaderMessage(readerDisplayMessage))
        }
    }

    override fun onRequestReaderInput(readerInput: ReaderInputOptions) {
        cardReaderService.connectedReader?.let {
            cardReaderService.statusSubject.onNext(DisplayPromptRequest(readerInput))
        }
    }
}
