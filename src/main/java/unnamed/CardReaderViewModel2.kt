package unnamed

import com.cynoza.analytics.Analytics
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.data.user.AppLocaleManager
import com.cynoza.extensions.postSyncValue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class CardReaderViewModel2(
        val localeManager: AppLocaleManager,
        val intentFactory: CardReaderIntentFactory,
        val cardReaderRepository: CardReaderRepository
) : CardReaderBroadcaster, CardReaderEventListener, CoroutineScope {
    /**
     * Every coroutine launched from this scope runs on the main dispatcher as a child of this job,
     * so cancelling the job cancels all of them.
     */
    val job: CompletableJob

    val snackbarDispatcher = CacheStore(9)
    val disconnectSubject: io.reactivex.subjects.a<Any> = io.reactivex.subjects.a()

    init {
        job = Job()
    }

    /**
     * The repository flag is cleared before posting, so the snackbar is shown at most once until
     * something sets the flag again.
     */
    fun showAutoConnectFailedSnackbar() {
        if (!cardReaderRepository.shouldNotifyAutoConnectFailed) {
            return
        }
        cardReaderRepository.shouldNotifyAutoConnectFailed = false
        val title = localeManager.localisationContext().getString(AppStrings.emv_autoconnect_failed_snackbar_title)
        val button = localeManager.localisationContext().getString(AppStrings.settings)
        val intent = intentFactory.createDiscoveryIntent()
        val shown = Analytics.Event.EMV_AUTO_CONNECT_SNACKBAR_SHOWN
        val dismissed = Analytics.Event.EMV_AUTO_CONNECT_SNACKBAR_DISMISSED
        val `action` = Analytics.Event.EMV_AUTO_CONNECT_SNACKBAR_ACTION
        postSyncValue(snackbarDispatcher, this, TerminalSnackbarBroadcast(title,
            button, intent, shown, dismissed, `action`))
    }

    /**
     * Unlike the snackbar, this does not clear its flag, so each call made while the flag is set
     * emits another disconnect broadcast.
     */
    fun notifyDeviceDisconnected() {
        if (!cardReaderRepository.shouldNotifyDeviceDisconected) {
            return
        }
        disconnectSubject.onNext(TerminalDisconnectBroadcast(false, null))
    }

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
}
