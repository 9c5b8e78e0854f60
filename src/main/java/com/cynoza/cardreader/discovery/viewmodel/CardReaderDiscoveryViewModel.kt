/*
 * Runs card reader discovery for a screen that lists the readers it finds next to the last
 * connected one. onDiscoverReaders posts a blocking event when Stripe EMV is unavailable or
 * location is off. Otherwise it replaces any earlier subscriptions with new ones for discovered
 * readers, connection errors and progress. Each reader list is stored and turned by publishReaders
 * into serial-and-flag pairs on eventRelay, and onResume restarts discovery through the connection
 * service once a reader subscription exists.
 */
package com.cynoza.cardreader.discovery.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.cynoza.cardreader.services.TerminalService
import com.cynoza.data.EnvironmentManager
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.UserRepository
import com.cynoza.extensions.postSyncValue
import com.stripe.stripeterminal.external.models.Reader
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import unnamed.CardReaderViewModel
import unnamed.ConnectedState
import io.reactivex.disposables.CompositeDisposable
import unnamed.EmvTokenPresentEvent
import unnamed.EventChannel
import unnamed.LocationDisabledEvent
import unnamed.ReaderDisconnected
import unnamed.ReadersEvent
import unnamed.StripeEmvUnavailableEvent
import io.reactivex.rxkotlin.addTo
import unnamed.applySchedulers
import unnamed.toScreenEvent

class CardReaderDiscoveryViewModel(
    val cardReaderRepository: CardReaderRepository,
    private val userRepository: UserRepository,
    environmentManager: EnvironmentManager,
    terminalService: TerminalService
) : CardReaderViewModel(terminalService) {
    private var discoveryDisposables: CompositeDisposable? = null
    /**
     * Set by the first onDiscoverReaders call that reaches discovery and never cleared, so
     * onResume can hand it to discoverReaders even after it was disposed.
     */
    private var readerObserverDisposable: Disposable? = null
    private var skipNextResume: Boolean = false
    private var readers: List<Reader> = emptyList()

    /** The readers that the running discovery found, for the screen's taps. */
    val discoveredReaders: List<Reader> get() = readers
    val eventRelay: EventChannel<CardReaderDiscoveryEvents> = EventChannel()
    val emvHelpUrl: String = environmentManager.getCurrentEnvironment().getEmvHelpURL()

    override fun disposeSubscriptions() {
        discoveryDisposables?.dispose()
    }

    private fun isStripeEmvAvailable(): Boolean {
        val currentCompany = userRepository.currentCompany
        // A missing company or a null isEmvEnabled counts as available; only a company with
        // isEmvEnabled set defers to isStripeEmvEnabled().
        return if (currentCompany?.isEmvEnabled != null) currentCompany.isStripeEmvEnabled() else true
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        discoveryDisposables?.dispose()
    }

    override fun onResume(owner: LifecycleOwner) {
        skipNextResume = false
        // Nothing happens until onDiscoverReaders has subscribed once; the ConnectedState check
        // also passes after a ReaderDisconnected, because the progress subscription maps that
        // event to ConnectedState.
        readerObserverDisposable?.let {
            if (isStripeEmvAvailable() && progressEvents.value is ConnectedState) {
                terminalService.getConnectionService().markDiscoveryRequested()
                terminalService.getConnectionService().discoverReaders(it)
            }
        }
    }

    fun onDiscoverReaders() {
        // Stripe EMV availability is checked before location, so when both fail only
        // StripeEmvUnavailableEvent is posted. Either failing branch still lists the last
        // connected reader alone, flagged true, and starts no discovery.
        when {
            isStripeEmvAvailable().not() -> {
                cardReaderRepository.getLastConnectedCardReaderId()?.let {
                    eventRelay.postSyncValue(this, ReadersEvent(listOf(it to true)))
                }
                eventRelay.postSyncValue(this, StripeEmvUnavailableEvent())
            }
            terminalService.isLocationEnabled().not() -> {
                cardReaderRepository.getLastConnectedCardReaderId()?.let {
                    eventRelay.postSyncValue(this, ReadersEvent(listOf(it to true)))
                }
                readerEvents.postSyncValue(this, LocationDisabledEvent())
            }
            else -> {
                // Notify when an EMV token is already stored
                if (terminalService.emvToken.isNotEmpty()) {
                    eventRelay.postSyncValue(this, EmvTokenPresentEvent())
                }
                terminalService.getConnectionService().markDiscoveryRequested()
                publishReaders()

                getConnectedReaderInfo()?.let { connectedReaderInfo ->
                    progressEvents.postSyncValue(this, connectedReaderInfo)
                }

                // Disposing the old set first keeps repeated calls from stacking duplicate
                // subscriptions; this also fires doOnDispose on the previous reader stream.
                discoveryDisposables?.dispose()
                val disposables = CompositeDisposable()

                terminalService.discoverReadersFor(CardReaderRepository.PaymentsCollectionType.BT_EMV)
                    .applySchedulers()
                    .doOnDispose {
                        skipNextResume = true
                    }
                    .subscribeBy(
                        onError = { readerEvents.postSyncValue(this, toScreenEvent(it)) },
                        onNext = {
                            readers = it
                            publishReaders()
                        }
                    ).also {
                        readerObserverDisposable = it
                    }.addTo(disposables)

                terminalService.getConnectionService().errorEvents
                    .applySchedulers()
                    .subscribeBy(
                        onNext = { readerEvents.postSyncValue(this, toScreenEvent(it)) }
                    ).addTo(disposables)

                // Mapping ReaderDisconnected to ConnectedState makes the progress value pass
                // onResume's check.
                terminalService.getConnectionService().progressEvents
                    .applySchedulers()
                    .subscribeBy(
                        // A reader disconnected elsewhere (its details screen) leaves the list
                        // to be found again on return.
                        onNext = { progressEvents.postSyncValue(this, if (it is ReaderDisconnected) ConnectedState() else toReaderUpdate(it)) }
                    ).addTo(disposables)

                discoveryDisposables = disposables
            }
        }
    }

    /** The last reader is forgotten: auto-connect no longer looks for it. */
    fun forgetReader() {
        // Republishing right after clearing drops the flagged entry, so a last reader that
        // discovery did not find leaves the list.
        cardReaderRepository.clearLastReaderId()
        publishReaders()
    }

    private fun publishReaders() {
        // Each reader becomes its serial number paired with whether it is the last connected one;
        // a null serial becomes an empty string.
        var serials = readers.map {
            (it.serialNumber == cardReaderRepository.getLastConnectedCardReaderId()) to it.serialNumber.orEmpty()
        }.map { it.second to it.first }.toMutableList()

        // The last connected id is appended, flagged true, only when no found reader matched it.
        // With readers A and B and last id C the result is (A,false),(B,false),(C,true); with last
        // id A it is (A,true),(B,false); with no last id the pairs stay as built.
        cardReaderRepository.getLastConnectedCardReaderId()
            ?.takeIf { serials.none { it.second } }
            ?.let {
                serials = serials.plus(it to true).toMutableList()
            }

        eventRelay.postSyncValue(this, ReadersEvent(serials))
    }
}
