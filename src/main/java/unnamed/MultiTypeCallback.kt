/*
 * Implements several unrelated callback interfaces in one class. Each method casts target to the
 * type it expects for the given kind, so a mismatched target and kind throws ClassCastException.
 * execute runs database maintenance inside SQLite transactions. onComplete completes deferreds or
 * task sources, finishes intents, or cancels futures. The remaining methods register a network
 * callback, queue camera images, store future completers, reload a web view and count down a
 * latch.
 */
package unnamed

import android.content.Intent
import android.net.ConnectivityManager
import android.view.MenuItem
import android.webkit.WebView
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture
import kotlinx.coroutines.CompletableDeferred

// The kind chosen at construction decides what the target is and which branch handles it.
class MultiTypeCallback(val target: Any, val kind: Int) : FutureCompleter, OnCompleteListener<Any>, FrameWaiter, Continuation<Any, Any?>, ExecutableTask, MenuItemClickListener, ImageCallbackRef {
    override fun registerNetworkCallback(subject: BooleanSubject) {
        val tracker = target as NetworkStateTracker
        // The flag is set before registering, so repeated calls register only one callback.
        if (!tracker.registered) {
            tracker.registered = true
            val callback = DefaultNetworkCallback(subject, 2)
            tracker.networkCallback = callback
            (tracker.connectivityManager as ConnectivityManager).registerDefaultNetworkCallback(callback)
        }
    }

    override fun onImageAvailable(source: ImageSource) {
        val controller = target as ZslController
        try {
            // Returns null when no new image is ready. An IllegalStateException is logged and not
            // rethrown, so that frame is dropped.
            val image = source.acquireLatestImage()
            if (image != null) {
                controller.imageBuffer.enqueue(image)
            }
        } catch (e: IllegalStateException) {
            CommonUtils.logError("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.message)
        }
    }

    /**
     * The returned string serves as the future's debug label. Any kind other than 0 treats target
     * as a TextureViewPreview.
     */
    override fun attach(completer: CallbackToFutureAdapter.Completer<Any?>): Any = when (kind) {
        0 -> {
            val dependentLayout = (target as SurfaceOutputEntry)
            dependentLayout.closeCompleter = completer
            "SurfaceOutputImpl close future complete"
        }

        else -> {
            (target as TextureViewPreview).frameCompleter.set(completer)
            "textureViewImpl_waitForNextFrame"
        }
    }

    override fun execute(): Any? {
        val databaseExecutor = target
        return when (kind) {
            3 -> {
                val sqlite3 = databaseExecutor as ClientMetricsStore
                val databaseExecutor = sqlite3 as ExecutorHolder
                val category = ClientMetrics.defaultValue
                val ksmFactory = CryptoHolder(6)
                val linkedHashMap = HashMap<Any, Any>()
                val sQLiteDatabase = databaseExecutor.getDatabase()
                sQLiteDatabase.beginTransaction()
                try {
                    // Reads the dropped-event rows inside the transaction and folds them into
                    // ClientMetrics using the empty map as an accumulator. The commit happens only
                    // if this completes without throwing, and the finally block always ends the
                    // transaction.
                    val result = ExecutorHolder.tryWithCursor(
                        sQLiteDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", arrayOf()),
                        ConfigCombiner(databaseExecutor, 12, linkedHashMap, ksmFactory),
                    ) as ClientMetrics
                    sQLiteDatabase.setTransactionSuccessful()
                    result
                } finally {
                    sQLiteDatabase.endTransaction()
                }
            }

            4 -> {
                val sQLiteRepository = databaseExecutor as EventRecordStore
                val databaseExecutor = sQLiteRepository as ExecutorHolder
                // Cutoff for old events. For example, now 1,000,000 with an age of 400,000 gives
                // 600,000: an event at 599,999 is counted and deleted, while one at 600,000 stays
                // because the comparison is strict.
                val earliestTimestamp = databaseExecutor.clock.now() - databaseExecutor.config.eventCleanUpAgeMs
                val sQLiteDatabase = databaseExecutor.getDatabase()
                sQLiteDatabase.beginTransaction()
                try {
                    val strArr = arrayOf(earliestTimestamp.toString())
                    ExecutorHolder.tryWithCursor(
                        sQLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", strArr),
                        ActivityResultCallback2(databaseExecutor, 25),
                    )
                    // The number of deleted rows becomes the result of kind 4.
                    val delete = sQLiteDatabase.delete("events", "timestamp_ms < ?", strArr)
                    sQLiteDatabase.setTransactionSuccessful()
                    delete
                } finally {
                    sQLiteDatabase.endTransaction()
                }
            }

            5 -> {
                val owner = databaseExecutor as MetricsStoreOwner
                val databaseExecutor = owner.store as ExecutorHolder
                val transactionState = databaseExecutor.getDatabase()
                transactionState.beginTransaction()
                try {
                    // Clearing the dropped-event log and stamping the upload time share one
                    // transaction, so both happen or neither does.
                    val addToRecents = transactionState.compileStatement("DELETE FROM log_event_dropped")
                    addToRecents.execute()
                    val beginResult = transactionState.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms=${databaseExecutor.clock.now()}"
                    )
                    beginResult.execute()
                    transactionState.setTransactionSuccessful()
                } finally {
                    transactionState.endTransaction()
                }
                null as Any?
            }

            else -> {
                val processTask = databaseExecutor as ProcessTask
                val completion = processTask.store
                // Each context returned from the transaction is handed to the scheduler one by
                // one.
                for (upgrade in (completion as ExecutorHolder).inTransaction(DispatchingCallback(4)) as Iterable<TransportContextFactory>) {
                    processTask.scheduler.schedule(upgrade, 1, false)
                }
                null as Any?
            }
        }
    }

    override fun onComplete(task: Task<Any>) {
        when (kind) {
            1 -> {
                val continuation = target as CompletableDeferred<Any?>
                // Hands the task to the coroutine helper that completes the deferred from it.
                kotlinx.coroutines.tasks.a(continuation, task)
                return
            }

            7 -> {
                var i = target as Intent
                IntentTaskFinisher.finish(i)
                return
            }

            10 -> {
                (target as IntentTask).completionSource.trySetResult(null)
                return
            }

            else -> {
                (target as ScheduledFuture<*>).cancel(false)
                return
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val webView = target as WebView
        // Reloads the current page, falling back to an empty URL when none is loaded. Every click
        // returns true, so each menu item counts as handled.
        if (item.itemId == ResourceIds.refresh) {
            val url = webView.url
            webView.loadUrl(url ?: "")
        }
        return true
    }

    override fun then(task: Task<Any>): Any? {
        (target as CountDownLatch).countDown()
        return null as Any?
    }
}
