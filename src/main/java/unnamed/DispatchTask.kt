/*
 * Runs one of many unrelated small jobs, chosen by the integer kind, with target and payload
 * holding the objects that job needs. Each branch of run() casts both fields to its own types, so
 * a task whose kind does not match its objects fails with a ClassCastException when it runs. The
 * jobs include delivering a finished future's outcome to a callback, sweeping websocket
 * connections for lost ones, parsing Pusher event data into a batch of Sonar events, subscribing a
 * Pusher channel, and resuming a coroutine with an exception. Any kind outside 0 to 23 falls to
 * the guarded-runnable job in the else branch.
 */
package unnamed

import android.app.Application
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.appcompat.widget.ScrollingTabContainerView
import androidx.loader.content.ModernAsyncTask.Status
import com.cynoza.sonar.EventType
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_common.zzkv
import com.google.android.gms.tasks.TaskCompletionSource
import com.pusher.client.AuthorizationFailureException
import com.pusher.client.channel.ChannelState
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.connection.ConnectionState
import java.lang.ref.ReferenceQueue
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.resumeWithException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

public class DispatchTask(public val kind: Int, public val target: Any?, public val payload: Any?) : Runnable {
    /**
     * Builds the connection-sweep task (kind 1) with a fresh empty list that run() uses as a
     * scratch buffer.
     */
    public constructor(endpoint: WebSocketEndpoint) : this(1, ArrayList<WebSocketConnection>(), endpoint)

    // Same as the primary constructor, but takes the payload before the target.
    public constructor(kind: Int, payload: Any?, target: Any?, swapped: Boolean) : this(kind, target, payload)

    override fun run() {
        when (kind) {
            0 -> {
                val callback = payload as ResultCallback
                val value: Any?
                try {
                    value = FutureValues.getDone(target as Future<*>)
                } catch (e: ExecutionException) {
                    // An ExecutionException is unwrapped to its cause when it has one, so the
                    // callback sees the underlying failure; one without a cause is passed on as it
                    // is.
                    val cause = e.cause
                    if (cause == null) {
                        callback.onFailure(e)
                        return
                    }
                    callback.onFailure(cause)
                    return
                } catch (e: RuntimeException) {
                    callback.onFailure(e)
                    return
                } catch (e: Error) {
                    callback.onFailure(e)
                    return
                }
                // Reached only when getDone returned normally, because every failure path returns
                // first, so the callback gets exactly one call per run.
                callback.onSuccess(value)
            }

            1 -> {
                val context = payload as WebSocketEndpoint
                val list: ArrayList<WebSocketConnection> = target as ArrayList<WebSocketConnection>
                // The list is cleared both before and after the sweep, so it holds only this run's
                // connection and keeps no reference between runs.
                list.clear()
                try {
                    list.addAll(listOf(context.connection))
                    // The cutoff is now minus 1.5 lost-connection timeouts, in nanoTime's unit.
                    // For example, nanoTime 10_000 with a timeout of 1_000 gives 10_000 - 1_500 =
                    // 8_500, and the double result is truncated back to Long.
                    val nanoTime: Long = (System.nanoTime() - context.connectionLostTimeout * 1.5).toLong()
                    for (connection in list) {
                        WebSocketEndpoint.checkConnectionLost(context, connection, nanoTime)
                    }
                } catch (e: Exception) {
                }
                list.clear()
            }

            2 -> {
                val presenter = payload as androidx.appcompat.widget.a
                val menu = presenter.c
                // The menu's callback, if there is one, is told of the mode change before any
                // attempt to show the popup.
                if (menu != null) {
                    val callback = menu.callback
                    callback?.onMenuModeChange(menu)
                }
                val view = presenter.h as View?
                if (view != null && view.windowToken != null) {
                    val popup: MenuPopup = target as MenuPopup
                    // When tryShow fails, the popup is shown at offset 0,0 only if it has an
                    // anchor view, and t is set only after one of these shows succeeds.
                    if (!popup.tryShow()) {
                        if (popup.anchorView != null) {
                            popup.show(0, 0, false, false)
                            presenter.t = popup
                        }
                    } else {
                        presenter.t = popup
                    }
                }
                // v is cleared on every run, whether or not anything was shown.
                presenter.v = null
            }

            3 -> (target as RecreationCallbacks).recreatingActivity = payload
            4 -> (target as Application).unregisterActivityLifecycleCallbacks(payload as RecreationCallbacks)
            5 -> {
                try {
                    // The stop is done by reflection. The variant that takes a reason string is
                    // preferred, and "AppCompat recreation" is passed as that reason.
                    val method = RecreationReflection.performStopWithReason
                    if (method != null) {
                        method.invoke(target, payload, java.lang.Boolean.FALSE, "AppCompat recreation")
                    } else {
                        RecreationReflection.performStop.invoke(target, payload, java.lang.Boolean.FALSE)
                    }
                } catch (e: RuntimeException) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Other runtime exceptions are dropped, and any other Throwable is
                    // only logged.
                    if (e.javaClass == RuntimeException::class.java && e.message != null && e.message!!.startsWith("Unable to stop")) {
                        throw e
                    }
                } catch (t: Throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t)
                }
            }

            6 -> {
                val host = payload as DispatchHost
                val state: DispatchState = host.state
                // The dispatcher is created on first use and stored in the host's state, so later
                // kind-6 tasks for the same host reuse it.
                if (state.dispatcher == null) {
                    state.dispatcher = RequestDispatcher()
                }
                state.dispatcher!!.dispatch(target as DispatchRequest)
            }

            7 -> {
                val receiver = (target as TaggedDelegate).delegate as TypefaceReceiver?
                receiver?.onTypefaceReady(payload as Typeface)
            }

            8 -> {
                try {
                    val future = payload as ChainedFuture
                    // The source's value is passed to the completer's a, and an
                    // ExecutionException's cause to its b; either call is skipped when the
                    // completer is null. Cancellation cancels the payload without interrupting,
                    // and pendingFuture is cleared on every path.
                    val value = FutureValues.getUninterruptibly(target as ListenableFutureSource)
                    val completer = future.completer
                    completer?.a(value)
                } catch (e: CancellationException) {
                    (payload as ChainedFuture).cancel(false)
                } catch (e: ExecutionException) {
                    val completer = (payload as ChainedFuture).completer
                    completer?.b(e.cause)
                } finally {
                    (payload as ChainedFuture).pendingFuture = null
                }
            }

            9 -> {
                val subject = target as SonarSubject

                val event = payload as PusherEvent

                val channelEvents = mutableListOf<RawSonarEvent>()

                Log.d("pusher", "rawEvent: " + event.fields["data"] as String?)

                // The data field is first parsed as a JSON array, keeping only object entries. If
                // it is not an array, it is parsed again as a single object, and if that also
                // fails the list stays empty. optString gives an empty string for a missing key.
                try {
                    val jsonArray = JSONArray(event.fields["data"] as String?)
                    for (i in 0 until jsonArray.length()) {
                        val item = jsonArray.get(i)
                        if (item is JSONObject) {
                            channelEvents.add(
                                RawSonarEvent(
                                    item.optString("identifier"),
                                    item.optString("realtime_identifier"),
                                    item.optJSONObject("options")?.let {
                                        EventOptions(it.optString("company"), it.optString("booking"))
                                    }
                                )
                            )
                        }
                    }
                } catch (e: JSONException) {
                    try {
                        val item = JSONObject(event.fields["data"] as String?)

                        channelEvents.add(
                            RawSonarEvent(
                                item.optString("identifier"),
                                item.optString("realtime_identifier"),
                                item.optJSONObject("options")?.let {
                                    EventOptions(it.optString("company"), it.optString("booking"))
                                }
                            )
                        )
                    } catch (e: JSONException) {
                        Log.d("pusher", e.stackTraceToString())
                    }
                }

                Log.d("pusher", "rawEvent parsed: $channelEvents")

                val sonarEventList: List<SonarEvent> = channelEvents.map { event ->
                    val reg = event.identifier?.split(".")
                    var secondaryId = reg?.last()?.toIntOrNull()
                    val type = try {
                        EventType.valueOf(reg?.first()?.uppercase() ?: "")
                    } catch (e: Exception) {
                        EventType.NULL
                    }

                    val options = event.options
                    val primaryId: Int?
                    when (type.ordinal) {
                        2 -> primaryId = options?.booking?.toIntOrNull()
                        1 -> {
                            primaryId = secondaryId
                            secondaryId = null
                        }
                        else -> {
                            primaryId = null
                            secondaryId = null
                        }
                    }

                    SonarEvent(
                        event.realtimeIdentifier ?: "",
                        type,
                        primaryId,
                        secondaryId,
                        options?.company
                    )
                }

                // An event is kept only if its type is known and its id is positive, where the id
                // is primaryId if non-null and secondaryId otherwise. For example, primaryId 0
                // with secondaryId 5 is dropped, because 0 is not null. distinct() then removes
                // duplicates by equals.
                val validSonarEventList = sonarEventList.filter { event ->
                    when (event.type) {
                        EventType.NULL -> false
                        else -> (event.primaryId ?: event.secondaryId ?: 0) > 0
                    }
                }.distinct()

                Log.d("pusher", "events: " + validSonarEventList.joinToString(","))
                // The batch is emitted even when no event survives the filter.
                subject.subject.onNext(SonarEventBatch(subject.sonar, validSonarEventList))
            }

            10 -> {
                val registry = payload as ChannelRegistry

                // Subscribing happens only while the connection is CONNECTED; otherwise the task
                // does nothing.
                if ((registry.connection as ChannelInfo).state == ConnectionState.CONNECTED) {
                    val channel = target as PusherChannel
                    try {
                        // The subscribe message is enqueued before the channel is marked
                        // SUBSCRIBE_SENT.
                        val message = channel.toSubscribeMessage()
                        val connection = registry.connection as ChannelInfo
                        connection.eventExecutor.enqueue(ConnectionRunnable(connection, message, 0))
                        channel.updateState(ChannelState.SUBSCRIBE_SENT)
                    } catch (e: AuthorizationFailureException) {
                        // When authorization fails, the channel leaves the registry, is marked
                        // FAILED and, if it has a listener, a kind-11 task reports the failure on
                        // the registry's event executor.
                        registry.channels.remove(channel.name)
                        channel.updateState(ChannelState.FAILED)

                        if (channel.eventListener != null) {
                            registry.eventExecutor.enqueue(
                                DispatchTask(11, channel, e)
                            )
                        }
                    }
                }
            }

            11 -> {
                val exception = payload as Exception
                Log.d("pusher", "Auth failure: " + exception.message + " " + exception)
                ((target as PusherChannel).eventListener as? PrivateChannelEventListener)
                    ?.onAuthenticationFailure(exception.message, exception)
            }

            12 -> SettingsHandler.onSettingsLoaded(payload as SettingsHandler, target as com.google.firebase.crashlytics.internal.settings.a)
            13 -> {
                // The continuation is resumed through its context's interceptor rather than
                // directly.
                val continuation = (target as Continuation<Any?>).intercepted()
                continuation.resumeWithException(payload as Exception)
            }

            14 -> {
                val task = payload as LoaderTask
                // target holds the load result. A cancelled task reports it as cancelled instead
                // of complete, and the status becomes FINISHED after either dispatch.
                val result = target
                if (task.cancelled.get()) {
                    task.loader.dispatchOnCancelled(task, result)
                } else {
                    task.loader.dispatchOnLoadComplete(task, result)
                }
                task.status = Status.FINISHED
            }

            15 -> (target as ValueConsumer).accept(payload)
            16 -> {
                val listener = target as CompletionListener
                try {
                    (payload as Runnable).run()
                } finally {
                    // onComplete runs even when the runnable throws, and the exception still
                    // propagates afterwards.
                    listener.onComplete()
                }
            }

            17 -> {
                val scrollingTabContainerView = payload as ScrollingTabContainerView
                val view2 = target as View
                // This scrolls so the tab is centred horizontally. For example, a tab at left 300
                // with width 100 in a 400-wide container scrolls to 300 - (400 - 100) / 2 = 150,
                // using integer division.
                scrollingTabContainerView.smoothScrollTo(view2.left - ((scrollingTabContainerView.width - view2.width) / 2), 0)
                scrollingTabContainerView.a = null
            }

            // Kinds 18 and 19 deliver an error or a value to the holder's observer; for kind 19
            // the value is in target.
            18 -> (((payload as ObserverHolder).observer) as ResultObserver).onError(target as Throwable)
            19 -> (((payload as ObserverHolder).observer) as ResultObserver).onSuccess(target)
            20 -> (target as ConnectionCallback).onStateChange(payload as ConnectionStateChange)
            21 -> {
                (payload as ChannelInfo).reportError(target as Exception, "An exception was thrown by the websocket", null)
            }

            22 -> {
                val referenceQueue = target as ReferenceQueue<*>
                // The loop runs while the payload set is non-empty. remove() blocks until a
                // reference is enqueued, and interrupts are ignored so the loop keeps waiting.
                while (!(payload as Set<*>).isEmpty()) {
                    try {
                        val reference = referenceQueue.remove() as CleanupReference
                        // Cleanup runs only if removing the reference from its pending set
                        // succeeds, so a reference seen twice is cleaned once.
                        if (reference.pending.remove(reference)) {
                            reference.clear()
                            reference.cleanup.run()
                        }
                    } catch (e: InterruptedException) {
                    }
                }
            }

            23 -> {
                val resource = target as SharedResource
                val taskCompletionSource = payload as TaskCompletionSource<Void>
                // This releases one reference, and the count must not drop below zero. The call
                // that reaches zero calls the handle's zzb under the resource's lock, sets the
                // static released flag and marks the resource not loaded. The completion source
                // gets a null result whenever the check passes.
                val decrementAndGet = (resource.referenceCount as AtomicInteger).decrementAndGet()
                Preconditions.checkState(decrementAndGet >= 0)
                if (decrementAndGet == 0) {
                    val nativeResource = resource as NativeResource
                    synchronized(nativeResource) {
                        nativeResource.handle.zzb()
                        NativeResource.released = true
                    }
                    (resource.loaded as AtomicBoolean).set(false)
                }
                zzkv.zza()
                taskCompletionSource.setResult(null)
            }

            else -> {
                val runnable = payload as Runnable
                val runner = target as SerialRunner
                // runningThread must be null on entry, or checkState throws. It holds the current
                // thread while the runnable runs.
                Preconditions.checkState((runner.runningThread as AtomicReference<Thread?>).getAndSet(Thread.currentThread()) == null)
                try {
                    runnable.run()
                } catch (t: Throwable) {
                    // On a throw, the reset and onTaskDone are still attempted with their own
                    // errors suppressed, and the original throwable is rethrown.
                    try {
                        (runner.runningThread as AtomicReference<Thread?>).set(null)
                        runner.onTaskDone()
                    } catch (ignored: Throwable) {
                    }
                    throw t
                }
                (runner.runningThread as AtomicReference<Thread?>).set(null)
                runner.onTaskDone()
            }
        }
    }

    public override fun toString(): String {
        // Only kind 0 gets its own string, naming the class and the callback.
        return when (kind) {
            0 -> DispatchTask::class.java.simpleName + "," + (payload as ResultCallback)
            else -> super.toString()
        }
    }
}
