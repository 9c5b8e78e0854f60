/*
 * Drives a card reader's details screen by passing the terminal service's discovery results,
 * connection errors and progress events into observable channels while the screen lives. onCreate
 * first posts the connected reader and any waiting update, then subscribes three streams into one
 * CompositeDisposable. Discovery and update-availability results go to eventRelay, errors go to
 * readerEvents, and all other progress goes to progressEvents.
 */
package com.cynoza.cardreader.details.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.extensions.postSyncValue
import io.reactivex.rxkotlin.subscribeBy
import unnamed.CardReaderViewModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.EstimateHolder
import unnamed.EventChannel
import unnamed.UpdateAvailable
import unnamed.VersionedEventImpl
import io.reactivex.rxkotlin.addTo
import unnamed.applySchedulers
import unnamed.toScreenEvent

class CardReaderDetailsViewModel(
    val cardReaderRepository: CardReaderRepository,
    environmentManager: EnvironmentManager,
    terminalService: TerminalService
) : CardReaderViewModel(terminalService) {
    /**
     * Holds every onCreate subscription; once disposed, RxJava disposes anything added later at
     * once, so an onCreate that runs after disposeSubscriptions or onDestroy keeps no lasting
     * subscriptions.
     */
    private val disposeBag = CompositeDisposable()

    /**
     * The three help URLs are read once at construction, so a later environment switch does not
     * change them.
     */
    val emvHelpUrl: String = environmentManager.getCurrentEnvironment().getEmvHelpURL()
    val bbposHelpUrl: String = environmentManager.getCurrentEnvironment().getBbposHelpURL()
    val wisepadHelpUrl: String = environmentManager.getCurrentEnvironment().getWisepadHelpURL()
    val eventRelay: EventChannel<ReaderEvent> = EventChannel()

    override fun onCreate(owner: LifecycleOwner) {
        getConnectedReaderInfo()?.let { connectedReaderInfo ->
            progressEvents.postSyncValue(this, connectedReaderInfo)
        }
        // An update that waits was announced once, at connect time; it is offered here as well.
        terminalService.connectedReader()?.availableUpdate?.let {
            // The !! requires toReaderUpdate to return non-null for an UpdateAvailable, or
            // onCreate throws.
            eventRelay.postSyncValue(this, toReaderUpdate(UpdateAvailable(it))!!)
        }

        terminalService.discoverReadersFor(CardReaderRepository.PaymentsCollectionType.BT_EMV)
            .applySchedulers()
            .subscribeBy(
                onNext = { eventRelay.postSyncValue(this, it) }
            ).addTo(disposeBag)

        terminalService.getConnectionService().errorEvents
            .applySchedulers()
            .subscribeBy(
                onNext = { readerEvents.postSyncValue(this, toScreenEvent(it)) }
            ).addTo(disposeBag)

        // A null result from toReaderUpdate matches neither type and falls to the else branch, so
        // it is posted to progressEvents.
        terminalService.getConnectionService().progressEvents
            .applySchedulers()
            .subscribeBy(
                onNext = {
                    // Whether an update is available goes to the event relay, the rest to the state.
                    when (val update = toReaderUpdate(it)) {
                        is EstimateHolder, is VersionedEventImpl -> eventRelay.postSyncValue(this, update)
                        else -> progressEvents.postSyncValue(this, update)
                    }
                }
            ).addTo(disposeBag)
    }

    override fun disposeSubscriptions() {
        disposeBag.dispose()
    }

    /**
     * super.onDestroy runs first, then the bag is disposed; disposing it again after
     * disposeSubscriptions has no further effect.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        disposeBag.dispose()
    }
}
