/*
 * Turns card reader events into observable streams. Disconnect notices go to disconnectSubject,
 * and NFC PIN and confirmation events go to a private subject that is exposed read-only as
 * nfcEvents. A failed auto-connect becomes a snackbar broadcast posted through snackbarDispatcher.
 * Flags on the repository decide whether the disconnect and auto-connect notices are sent at all.
 * Coroutines launched in this scope run on the main dispatcher under one job created at
 * construction.
 */
package unnamed

import com.cynoza.analytics.Analytics
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.AppLocaleManager
import com.cynoza.data.consumable.ConsumableValue
import com.cynoza.extensions.postSyncValue
import com.stripe.stripeterminal.external.models.TerminalException
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class CardReaderViewModel2(
        override val localeManager: AppLocaleManager,
        val intentFactory: CardReaderIntentFactory,
        override val cardReaderRepository: CardReaderRepository
) : CardReaderBroadcaster, CardReaderEventListener, CoroutineScope {
    /**
     * Parent of every coroutine launched in this scope, so cancelling it cancels them all.
     */
    val job: CompletableJob

    val snackbarDispatcher = EventChannel<ConsumableValue>()
    val disconnectSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * A BehaviorSubject replays the latest status to each new subscriber.
     */
    val connectionStatus: BehaviorSubject<CardReaderConnectionStatus> = BehaviorSubject.create()
    private val nfcSubject: PublishSubject<Any> = PublishSubject.create()
    /**
     * Exposed as a plain Observable so callers can subscribe but cannot emit.
     */
    override val nfcEvents: Observable<Any> = nfcSubject

    init {
        job = Job()
    }

    fun showAutoConnectFailedSnackbar() {
        if (!cardReaderRepository.shouldNotifyAutoConnectFailed) {
            return
        }
        // The flag is cleared before posting, so the snackbar is shown at most once until
        // something sets the flag again.
        cardReaderRepository.shouldNotifyAutoConnectFailed = false
        val title = localeManager.localisationContext().getString(StringResources3.emv_autoconnect_failed_snackbar_title)
        val button = localeManager.localisationContext().getString(StringResources3.settings)
        val intent = intentFactory.createDiscoveryIntent()
        val shown = Analytics.Event.EMV_AUTO_CONNECT_SNACKBAR_SHOWN
        val dismissed = Analytics.Event.EMV_AUTO_CONNECT_SNACKBAR_DISMISSED
        val `action` = Analytics.Event.EMV_AUTO_CONNECT_SNACKBAR_ACTION
        // The shown, dismissed and action events travel with the broadcast so that whoever
        // displays the snackbar can log each outcome.
        snackbarDispatcher.postSyncValue(this, TerminalSnackbarBroadcast(title,
            button, intent, shown, dismissed, `action`))
    }

    override fun notifyDeviceDisconnected() {
        // Unlike the auto-connect flag, this flag is not reset here, so every disconnect emits
        // while it stays true.
        if (!cardReaderRepository.shouldNotifyDeviceDisconected) {
            return
        }
        disconnectSubject.onNext(TerminalDisconnectBroadcast(false, null))
    }

    override fun nfcPinRequested() = nfcSubject.onNext(NfcPinRequested())

    override fun nfcConfirmationFailed(e: TerminalException) = nfcSubject.onNext(NfcConfirmationFailed(e))

    /**
     * Each read builds a fresh context that combines the main dispatcher with the shared job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
}
