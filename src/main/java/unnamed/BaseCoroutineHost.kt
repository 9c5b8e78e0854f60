/*
 * Abstract coroutine scope on the main dispatcher that also fills in ConnectivityTask, mostly with
 * empty or false results. Among the shown callbacks, only showDialog acts: it posts a new
 * HostObserver for this host into the host's own cache.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.cynoza.extensions.postSyncValue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

abstract class BaseCoroutineHost : ConnectivityTask,
        CoroutineScope {

    val job: CompletableJob = Job()
    val cache = CacheStore<ConsumableValueWrapper>(0)

    /**
     * Uses the Main dispatcher plus job, so cancelling job cancels every coroutine launched in
     * this scope.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun logPrintResult(gw: HostContext?, context: Context) {}
    override fun shouldShow(): Boolean = false
    override fun onDismissed(context: Context, identifier: String?) {}
    override fun showDialog(context: Activity, identifier: String) {
        cache.postSyncValue(this, HostObserver(this))
    }

}
