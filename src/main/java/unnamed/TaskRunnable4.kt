/*
 * Bundles many unrelated deferred actions into one Runnable: taskKind picks a branch in run(), and
 * owner and payload are cast to whatever types that branch needs. The three values are fixed at
 * construction and read only when the runnable executes on whichever executor or thread it was
 * posted to. A taskKind paired with objects of the wrong types therefore fails with
 * ClassCastException at run time, not at construction. Any taskKind outside 0 to 28, negative
 * values included, falls through to the terminal session operation.
 */
package unnamed

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.util.Log
import android.view.Surface
import android.view.ViewGroup
import androidx.fragment.app.strictmode.Violation
import com.cynoza.codescanner.ui.QrCodeScannerFragment
import com.cynoza.extensions.CommonExtensionsKt
import com.cynoza.printing.stario.StarCommunication
import com.cynoza.printing.stario.StarTicketPrinter
import com.google.android.datatransport.Priority
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.stripe.stripeterminal.internal.common.terminalsession.TerminalSession
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.rx3.SchedulerCoroutineDispatcher

// Runs one of several small deferred tasks, selected by taskKind, on the given owner and payload.
class TaskRunnable4(@JvmField val taskKind: Int, @JvmField val owner: Any?, @JvmField val payload: Any?) : Runnable {
    /**
     * Builds the print-result runnable by fixing taskKind at 25, with the callback as owner and
     * the print result as payload.
     */
    constructor(callback: TaggedDelegate2, result: StarCommunication.Result, i: Int) : this(25, callback, result)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Each branch reads owner and payload only through casts, so adding a kind means choosing
        // an unused number and matching the types at every construction site.
        when (taskKind) {
            0 -> {
                val provider = owner as DeferredProvider
                val delegate = payload as WidgetRun
                // Providing is allowed once: a second call finds delegate already replaced and
                // throws before any state changes.
                if (provider.delegate !== DeferredProvider.NOT_PROVIDED) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is swapped out and the delegate stored under the provider's
                // lock, so a caller that locks later sees the delegate instead of registering a
                // new handler; the handler is then notified outside the lock.
                val eventLoop = synchronized(provider) {
                    val pending = provider.pendingHandler
                    provider.pendingHandler = null
                    provider.delegate = delegate
                    pending
                }
                eventLoop.onProvided(delegate)
            }
            1 -> {
                val lazySet = owner as LazyValueSet
                val provider = payload as WidgetRun
                // Under the set's lock, providers that arrive before values exist are queued for
                // later; afterwards each provider is resolved immediately and its value added.
                synchronized(lazySet) {
                    if (lazySet.values == null) {
                        lazySet.pendingProviders.add(provider)
                    } else {
                        lazySet.values.add(provider.get())
                    }
                }
            }
            2 -> {
                val controller = owner as androidx.fragment.app.h
                val operation = payload as androidx.fragment.app.G
                controller.a(operation)
            }
            3 -> {
                val controller = owner as androidx.fragment.app.g
                val container = payload as ViewGroup
                // Applies each entry's operation state to its view within the container; entries
                // whose view is null are skipped.
                for (entry in controller.c as List<OperationEntry>) {
                    val operation = entry.operation
                    val view = operation.c.view
                    if (view != null) {
                        operation.a.applyState(view, container)
                    }
                }
            }
            4 -> {
                val processor = owner as FrameSurfaceProcessor
                val executor = processor.glExecutor
                val output = payload as OutputSurface
                // The output surface is opened on the GL executor, with callback tag 1 routing its
                // events back to this processor; the surface is then registered with the renderer
                // and kept in outputSurfaces keyed by the output.
                val surface = output.openSurface(executor, SurfaceOutputCallback(1, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            5 -> {
                val processor = owner as FrameSurfaceProcessor
                // The count is raised before the renderer checks, and those checks throw unless
                // the renderer is initialized and this is its GL thread.
                processor.inputSurfaceCount++
                val renderer = processor.renderer
                GlUtils.checkInitialized(renderer.initialized, true)
                GlUtils.checkGlThread(renderer.glThread)
                val textureId = renderer.textureId
                val surfaceTexture = SurfaceTexture(textureId)
                val request = payload as FrameSurfaceRequest
                // Sizing the texture buffer to the requested resolution makes the producer's
                // frames match it; for example, a 1920x1080 request gives a 1920x1080 buffer.
                surfaceTexture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
                val surface = Surface(surfaceTexture)
                val transformationListener = TaggedListener(6, processor, request)
                val executor = processor.glExecutor
                request.setTransformationListener(executor, transformationListener)
                request.provideSurface(surface, executor, SurfaceReleaseCallback(processor, request, surfaceTexture, surface))
                // Frame-available events are posted on the GL handler, so the processor renders on
                // the same thread that created the texture.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
            }
            6 -> {
                val managedSurface = owner as ManagedSurface
                val stackTrace = payload as String
                try {
                    // Waits for the termination future; on normal completion the shared used count
                    // is decremented and logged against the total.
                    managedSurface.terminationFuture.get()
                    managedSurface.logCounts(ManagedSurface.USED_COUNT.decrementAndGet(), ManagedSurface.TOTAL_COUNT.get(), "Surface terminated")
                } catch (e: Exception) {
                    // If termination failed, the stack trace passed as payload is logged, then the
                    // error is rethrown wrapped, with the surface's closed flag and use count read
                    // under its lock.
                    CommonUtils.logError("DeferrableSurface", "Unexpected surface termination for $managedSurface\nStack Trace:\n$stackTrace")
                    synchronized(managedSurface.lock) {
                        val args = arrayOfNulls<Any>(3)
                        val closed = managedSurface.closed
                        val useCount = managedSurface.useCount
                        args[0] = managedSurface
                        args[1] = closed
                        args[2] = useCount
                        throw IllegalArgumentException(String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", *args), e)
                    }
                }
            }
            7 -> {
                val prefsCache = owner as PerfPrefsCache
                val context = payload as Context?
                if (prefsCache.sharedPreferences == null && context != null) {
                    prefsCache.sharedPreferences = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            8 -> {
                val processor = owner as DualSurfaceProcessor
                processor.inputSurfaceCount++
                val request = payload as FrameSurfaceRequest
                val isPrimary = request.isPrimary
                val renderer = processor.renderer
                GlUtils.checkInitialized(renderer.initialized, true)
                GlUtils.checkGlThread(renderer.glThread)
                // The request's primary flag chooses between the renderer's two textures, so each
                // input is drawn from its own texture.
                val textureId = if (isPrimary) renderer.primaryTextureId else renderer.secondaryTextureId
                val surfaceTexture = SurfaceTexture(textureId)
                val resolution = request.resolution
                surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
                val surface = Surface(surfaceTexture)
                val releaseCallback = DualSurfaceReleaseCallback(processor, surfaceTexture, surface)
                request.provideSurface(surface, processor.glExecutor, releaseCallback)
                // Both textures are stored, but only the secondary one gets a frame-available
                // listener, so frames arriving on the secondary input are what trigger processing.
                if (request.isPrimary) {
                    processor.primaryTexture = surfaceTexture
                } else {
                    processor.secondaryTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(processor, processor.glHandler)
                }
            }
            9 -> {
                val processor = owner as DualSurfaceProcessor
                val executor = processor.glExecutor
                val output = payload as OutputSurface
                // Same as kind 4, but for the dual-input processor and with callback tag 2.
                val surface = output.openSurface(executor, SurfaceOutputCallback(2, processor, output))
                processor.renderer.registerOutputSurface(surface)
                processor.outputSurfaces.put(output, surface)
            }
            10 -> {
                val prompt = owner as BiometricPromptWrapper
                val info = payload as PromptOptions?
                if (info == null) {
                    throw IllegalArgumentException("PromptInfo cannot be null.")
                }
                prompt.authenticate(info, null)
            }
            11 -> {
                val violation = payload as Violation
                // The owner string names the context of the violation; logging first means the
                // report is written before the rethrow ends the thread.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in " + (owner as String), violation)
                throw violation
            }
            12 -> {
                (owner as ReleasableResource).release()
                val next = payload as ReleasableResource?
                next?.release()
            }
            13 -> {
                val taskCompletionSource = payload as TaskCompletionSource<Any?>
                val producer = owner as ResultProducer
                try {
                    // Any Exception from compute() completes the task with that failure instead,
                    // so waiting callers always see either a result or an error.
                    taskCompletionSource.setResult(producer.compute())
                } catch (e: Exception) {
                    taskCompletionSource.setException(e)
                }
            }
            14 -> {
                val jobInfoSchedulerService = owner as JobInfoSchedulerService
                val jobParameters = payload as JobParameters
                // Passing false tells the job scheduler that the job is done and should not be
                // rescheduled.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }
            15 -> {
                val dispatcher = (owner as DispatcherHolder).dispatcher
                (dispatcher as EventDispatcher).dispatch(payload as ActiveListener)
            }
            16 -> {
                val listener = owner as ActiveListener
                // The active flag is checked when the task runs, not when it was posted, so events
                // for a listener deactivated in between are dropped.
                if (listener.active.get()) {
                    val event = payload as ListenerEvent
                    listener.callback.onEvent(event.value)
                }
            }
            17 -> {
                val observer = owner as ChangeObserver
                (payload as ObserverRegistry).register(observer)
            }
            18 -> {
                (owner as SurfaceRequestHandler).onSurfaceRequested(payload as FrameSurfaceRequest)
            }
            19 -> {
                (owner as androidx.camera.view.d).a.m.c(payload as FrameSurfaceRequest)
            }
            20 -> {
                val fragment = owner as QrCodeScannerFragment
                val cameraProviderFuture = payload as CameraProviderFuture
                // The provider must be stored on the fragment before bindCamera runs.
                fragment.cameraProvider = cameraProviderFuture.get() as CameraProviderWrapper
                QrCodeScannerFragment.bindCamera(fragment)
            }
            21 -> {
                val barcodes = owner as List<ScannedBarcode>
                val fragment = payload as QrCodeScannerFragment
                // Barcodes with no raw value are dropped, and only the first remaining code is
                // considered.
                val scannedCodes = barcodes.mapNotNull { it.source.rawValue() }
                val detectedQrForMfe = scannedCodes.firstOrNull()
                if (detectedQrForMfe != null) {
                    val currentTime = System.currentTimeMillis()
                    // Repeats are suppressed for 5000 ms: if code A was reported at t=1000, a
                    // rescan at t=4000 (3000 ms later) is ignored, but one at t=7000 (6000 ms) is
                    // reported again; a different code is always reported, and the timer resets
                    // only when a code is reported.
                    if (detectedQrForMfe != fragment.lastScannedCode || currentTime - fragment.lastScanTime > 5000L) {
                        fragment.lastScannedCode = detectedQrForMfe
                        fragment.lastScanTime = currentTime
                        fragment.scanListener?.onCodeScanned(detectedQrForMfe)
                    }
                }
            }
            22 -> {
                val logPriority = Priority.HIGHEST
                val transport = (owner as TransportHolder).transport
                // Only an EventTransport carries the context to upload with; any other transport
                // throws before the latch is touched.
                if (transport !is EventTransport) {
                    throw IllegalArgumentException("Expected instance of TransportImpl.")
                }
                val eventContext = transport.context.withPriority(logPriority)
                RuntimeRegistry.getInstance().uploader.upload(eventContext, 1)
                (payload as CountDownLatch).countDown()
            }
            23 -> {
                (owner as FontCallbackTarget).onTypefaceLoaded(payload as Typeface)
            }
            24 -> {
                SchedulerCoroutineDispatcher.l(owner as CancellableContinuation<Unit>, payload as SchedulerCoroutineDispatcher)
            }
            25 -> {
                val taggedDelegate2 = owner as TaggedDelegate2
                val result = payload as StarCommunication.Result
                val starTicketPrinter = taggedDelegate2.printer as StarTicketPrinter
                // Ordinal 0 is posted to the printer's status events as success; every other
                // result is posted as an error built with ErrorHandler(13).
                if (result.ordinal == 0) {
                    CommonExtensionsKt.postSyncValue(starTicketPrinter.statusEvents, starTicketPrinter, PrintSuccessAction(starTicketPrinter))
                } else {
                    val statusEvents = starTicketPrinter.statusEvents
                    val errorHandler = ErrorHandler(13)
                    CommonExtensionsKt.postSyncValue(statusEvents, starTicketPrinter, PrintErrorAction(starTicketPrinter, errorHandler))
                }
            }
            26 -> {
                val forwarder = owner as LayoutInfoForwarder
                val layoutInfo = payload as LayoutInfoSnapshot
                forwarder.consumer.accept(layoutInfo)
            }
            27 -> {
                val controller = owner as androidx.fragment.app.H
                val operation = payload as androidx.fragment.app.G
                // The operation is removed from both of the controller's collections b and c.
                controller.b.remove(operation)
                controller.c.remove(operation)
            }
            28 -> {
                val output = owner as OutputSurface
                // The consumer is read from the reference when the task runs, so whichever
                // consumer is current at that moment receives the event.
                val consumer = (payload as AtomicReference<*>).get() as EventConsumer
                consumer.accept(SurfaceOutputEvent(output))
            }
            else -> {
                TerminalSession.a(owner as TerminalSession, payload as TerminalSession.Operation)
            }
        }
    }
}
