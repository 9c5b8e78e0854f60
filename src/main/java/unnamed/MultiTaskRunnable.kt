/*
 * Runs one of many unrelated tasks chosen by the integer kind given at construction; each branch
 * casts target to the type it expects, so a kind paired with the wrong target fails with
 * ClassCastException when run. Tasks include recreating an activity with a reflective relaunch
 * path below API 28, finishing camera open and close steps, loading an emoji font and its
 * metadata, cancelling futures, flushing queued work and scrolling a login form. Any kind outside
 * 0 to 28 falls through to calling notifyDone(true) on a NavArgsLazy target.
 */
package unnamed

import android.app.Activity
import android.hardware.camera2.CameraDevice
import android.os.Build
import android.os.Trace
import androidx.camera.core.processing.concurrent.DualSurfaceProcessorNode.Out
import com.cynoza.login.ui.LoginDefaultFragment
import com.google.android.material.carousel.CarouselLayoutManager
import com.stripe.stripeterminal.internal.common.tokenrepositories.ConnectionTokenRepository
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.atomic.AtomicBoolean

class MultiTaskRunnable(val target: Any, val kind: Int) : Runnable {
    /**
     * Fetches a font, builds a typeface, maps the font file and reads its metadata, then reports
     * the resulting repository to loader.callback; any failure, including a non-zero result code,
     * goes to onFailed instead, and cleanUp runs after either outcome.
     */
    private fun loadEmojiFont() {
        val loader = target as FontMetadataLoader
        // With no callback registered there is nobody to report to, so nothing is fetched; the
        // check uses the same lock as the later callback calls.
        synchronized(loader.lock) {
            if (loader.callback == null) return
        }
        try {
            val font = loader.fetchFont()
            val resultCode = font.resultCode
            // A result code of 2 only enters and leaves the lock; it is still not 0, so the check
            // below throws for it too.
            if (resultCode == 2) {
                synchronized(loader.lock) { /* no-op, just a barrier */ }
            }
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. ($resultCode)")
            }
            // The two trace sections nest, and each finally ends its own section so begin and end
            // stay paired when building throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
            val metadataRepo = try {
                val typeface = TypefaceFactory.impl.buildTypeface(loader.context, arrayOf(font), 0)
                val buffer = CornerTreatment.mapFile(loader.context, font.uri)
                // A null typeface or a file that could not be mapped both fail the load through
                // the catch below.
                if (buffer == null || typeface == null) {
                    throw RuntimeException("Unable to open file.")
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create")
                try {
                    CryptoHolder(typeface, CommonUtils.readFontMetadata(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }
            // The callback is read again under the lock, so one cleared since the first check is
            // not called.
            synchronized(loader.lock) {
                loader.callback?.onLoaded(metadataRepo)
            }
            loader.cleanUp()
        } catch (th: Throwable) {
            synchronized(loader.lock) {
                loader.callback?.onFailed(th)
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val i = Build.VERSION.SDK_INT
                    // API 28 and later recreate directly; older levels try a reflective relaunch
                    // first and fall back to a plain recreate.
                    if (i >= 28) {
                        activity.recreate()
                    } else {
                        val needsRelaunchCall = i == 26 || i == 27
                        val relaunchMethod = ActivityRecreateHelper.relaunchMethod
                        var recreated = false
                        // The reflective path needs the relaunch method when it will be invoked
                        // and at least one of the two stop methods; without them it is skipped.
                        if ((!needsRelaunchCall || relaunchMethod != null) &&
                            (ActivityRecreateHelper.legacyStopMethod != null || ActivityRecreateHelper.stopMethod != null)
                        ) {
                            try {
                                val token = ActivityRecreateHelper.tokenField.get(activity)
                                if (token != null) {
                                    val activityThread = ActivityRecreateHelper.activityThreadField.get(activity)
                                    if (activityThread != null) {
                                        val application = activity.application
                                        val callbacks = RecreationCallbacks(activity)
                                        application.registerActivityLifecycleCallbacks(callbacks)
                                        val mainHandler = ActivityRecreateHelper.mainHandler
                                        // A task with the callbacks and token is posted before the
                                        // relaunch, and a second task with the application and
                                        // callbacks is posted in finally, whether or not the
                                        // relaunch throws.
                                        mainHandler.post(HandlerTask(3, callbacks, token))
                                        try {
                                            if (needsRelaunchCall) {
                                                relaunchMethod.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                                            } else {
                                                activity.recreate()
                                            }
                                            recreated = true
                                        } finally {
                                            mainHandler.post(HandlerTask(4, application, callbacks))
                                        }
                                    }
                                }
                            } catch (th: Throwable) {
                                // falls back to a plain recreate below
                            }
                        }
                        // A missing token or activity thread, or any throw, leaves recreated
                        // false, so the activity is still recreated once here.
                        if (!recreated) {
                            activity.recreate()
                        }
                    }
                }
            }
            1 -> {
                val holder = target as CompleterHolder
                // The completer is passed null through a and then dropped, so a later run with the
                // same holder does nothing.
                holder.completer?.a(null)
                holder.completer = null
            }
            2 -> {
                val cameraInternal = target as androidx.camera.camera2.internal.i
                cameraInternal.v = false
                cameraInternal.u = false
                cameraInternal.t("OpenCameraConfigAndClose is done, state: ${cameraInternal.e}", null)
                // Ordinals 1 and 4 check that n is empty before calling u, ordinal 6 logs the
                // stored error l when it is non-zero and otherwise calls J(false), and any other
                // state is only logged.
                when (cameraInternal.e.ordinal) {
                    1, 4 -> {
                        Futures.checkState(null, cameraInternal.n.isEmpty())
                        cameraInternal.u()
                    }
                    6 -> {
                        if (cameraInternal.l != 0) {
                            val error = cameraInternal.l
                            cameraInternal.t(
                                "OpenCameraConfigAndClose in error: " + androidx.camera.camera2.internal.i.v(error),
                                null
                            )
                            cameraInternal.i.b()
                        } else {
                            cameraInternal.J(false)
                        }
                    }
                    else -> {
                        cameraInternal.t("OpenCameraConfigAndClose finished while in state: ${cameraInternal.e}", null)
                    }
                }
            }
            3 -> {
                (target as CameraDevice).close()
            }
            4 -> {
                val callHolder = target as NavArgsLazy
                // getAndSet lets only the first run that flips doneFlag from false submit
                // g(callHolder, 0) through c.execute; later runs do nothing.
                if (!(callHolder.doneFlag as AtomicBoolean).getAndSet(true)) {
                    val cameraControl = (callHolder.owner as CameraHandle).camera as androidx.camera.camera2.internal.i
                    cameraControl.c.execute(androidx.camera.camera2.internal.g(callHolder, 0))
                }
            }
            5 -> {
                (target as AvailabilityCallbackWrapper).callback.onCameraAccessPrioritiesChanged()
            }
            6 -> {
                ((target as CameraTask) as androidx.camera.camera2.internal.e).a()
            }
            7 -> {
                (target as androidx.camera.camera2.internal.f).a()
            }
            8 -> {
                val handle = (target as CameraHandleRef).handle
                handle as CameraHandle
            }
            9 -> {
                val session = target as androidx.camera.camera2.internal.m
                // Items in b are passed to i and then cleared even if i throws, all while holding
                // a; an empty b is left untouched.
                synchronized(session.a) {
                    if (!session.b.isEmpty()) {
                        try {
                            session.i(session.b)
                        } finally {
                            session.b.clear()
                        }
                    }
                }
            }
            10 -> {
                val observers = target as LinkedHashSet<*>
                for (observer in observers) {
                    observer as StateObserver
                    observer.update(observer)
                }
            }
            11 -> {
                (target as CarouselLayoutManager).V0()
            }
            12 -> {
                (target as EnabledStateHolder).setEnabledState(true)
            }
            13 -> {
                val holder = target as PendingActionHolder
                val runnable = holder.pendingAction
                // The pending action runs at most once per setting; it is cleared only after run
                // returns, so if it throws it stays set.
                if (runnable != null) {
                    runnable.run()
                    holder.pendingAction = null
                }
            }
            14 -> {
                ScheduledJob.runJob(target as ScheduledJob)
            }
            15 -> {
                ConnectionTokenRepository.a(target as ConnectionTokenRepository)
            }
            16 -> {
                val transitioningViews = target as ArrayList<*>
                // 4 == View.INVISIBLE
                Should.setViewVisibility(transitioningViews, 4)
            }
            17 -> {
                (target as ClosableHandle).close()
            }
            18 -> {
                (target as ActiveFlag).active = true
                (target as ActiveFlag).notifyChanged()
            }
            19 -> {
                (target as ListenableFutureSource).cancel(true)
            }
            20 -> {
                val dropdown = target as DropdownController
                // updatePopupState is called before popupShowing is assigned, so inside it the
                // field still holds the previous state.
                val visible = dropdown.autoCompleteView.isPopupShowing
                dropdown.updatePopupState(visible)
                dropdown.popupShowing = visible
            }
            21 -> {
                (target as FlagHolder).ready = true
                (target as FlagHolder).proceed()
            }
            22 -> {
                val prefsWriter = target as PrefsWriter
                // A null outputs map invalidates nothing; otherwise every edge among its values is
                // invalidated.
                val outputs = prefsWriter.outputs as Out?
                if (outputs != null) {
                    for (next in outputs.values) {
                        next as OutputEdge
                        next.invalidate()
                    }
                }
            }
            23 -> {
                loadEmojiFont()
            }
            24 -> {
                val host = target as androidx.fragment.app.y
                val callbacks = host.n as ArrayList<*>
                for (callback in callbacks) {
                    callback as LifecycleCallback
                }
            }
            // cancel(true) also interrupts the task if it is already running.
            25 -> {
                (target as ScheduledFuture<*>).cancel(true)
            }
            26 -> {
                (target as androidx.concurrent.futures.b).a(null)
            }
            27 -> {
                val dispatcher = target as QueuedDispatcher
                // Clearing pendingTask and taking queuedItem happen under one lock, so the slot is
                // already empty when dispatch runs.
                synchronized(dispatcher.lock) {
                    dispatcher.pendingTask = null
                    val queued = dispatcher.queuedItem
                    if (queued != null) {
                        dispatcher.queuedItem = null
                        dispatcher.dispatch(queued)
                    }
                }
            }
            28 -> {
                val fragment = target as LoginDefaultFragment
                val scrollView = fragment.binding.scrollView
                val bottom = fragment.binding.scrollTarget.bottom
                // The arguments are offsets from the current scroll: with scrollX 20, scrollY 100
                // and a target bottom of 400, u gets -20 and 300.
                scrollView.u(0 - scrollView.scrollX, bottom - scrollView.scrollY, false)
            }
            else -> {
                (target as NavArgsLazy).notifyDone(true)
            }
        }
    }
}
