/*
 * Defers one of many small actions as a Runnable: the kind chosen at construction selects the
 * branch, and the owner and two arguments are cast to whatever that branch needs. A wrong pairing
 * of kind and arguments therefore fails with a ClassCastException only when run executes. Branches
 * forward card-reader events, register a listener with its executor, deliver call results, choose
 * between two runnables, start emoji font loading, validate biometric prompt input, swap a data
 * source, handle a surface request, or log a metric message. Branches share no state beyond the
 * objects passed in.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.util.ArrayMap
import android.util.Log
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.EnhancedIntentService
import com.google.firebase.perf.session.SessionManager
import com.google.firebase.perf.v1.ApplicationProcessState
import com.stripe.bbpos.bbdevice.BBDeviceController
import com.stripe.bbpos.bbdevice.ota.BBDeviceOTAController
import java.io.IOException
import java.util.HashSet
import java.util.Hashtable
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import javax.crypto.Cipher

/**
 * Kinds 0 through 28 have their own branches, and any other value takes the final gauge-logging
 * branch.
 */
class TaskRunnable3(val owner: Any?, val kind: Int, val firstArg: Any?, val secondArg: Any?) : Runnable {
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (kind) {
      // Branches 0 to 7 hand the controller and both arguments unchanged to static members of
      // BBDeviceController. Branch 8 does the same with BBDeviceOTAController, using the owner as
      // the first argument.
      0 -> BBDeviceController.J1(owner as BBDeviceController, firstArg as BBDeviceController.PinEntryResult, secondArg as Hashtable<String, Any?>)
      1 -> BBDeviceController.c1(owner as BBDeviceController, firstArg as BBDeviceController.NfcDetectCardResult, secondArg as Hashtable<String, Any?>)
      2 -> BBDeviceController.I(owner as BBDeviceController, firstArg as BBDeviceController.AmountInputResult, secondArg as Hashtable<String, Any?>)
      3 -> BBDeviceController.o0(owner as BBDeviceController, firstArg as BBDeviceController.VASResult, secondArg as Hashtable<String, Any?>)
      4 -> BBDeviceController.u1(owner as BBDeviceController, firstArg as BBDeviceController.DisplayText, secondArg as String)
      5 -> BBDeviceController.f1(owner as BBDeviceController, firstArg as BBDeviceController.CheckCardResult, secondArg as Hashtable<String, Any?>)
      6 -> BBDeviceController.I1(owner as BBDeviceController, firstArg as BBDeviceController.PowerSource, secondArg as BBDeviceController.BatteryStatus)
      7 -> BBDeviceController.A1(owner as BBDeviceController, firstArg as BBDeviceController.SessionError, secondArg as String)
      8 -> BBDeviceOTAController.p(
        owner as BBDeviceOTAController.OTAResult,
        firstArg as MutableList<BBDeviceOTAController.DeviceInfo>,
        secondArg as String
      )
      // Adding a key that is already in the set changes nothing, while put replaces the mapped
      // executor. Registering the same key twice therefore leaves one entry with the latest
      // executor.
      9 -> {
        val registry = (owner as RequestHolder).registry
        val key = secondArg as ListenerKey
        (registry.listeners as HashSet<ListenerKey>).add(key)
        (registry.executors as ArrayMap<ListenerKey, Executor>).put(key, firstArg as Executor)
      }
      10 -> {
        val callback = owner as SurfaceCallback
        callback.delegate.onSurfacePrepared(firstArg as CameraCaptureSession, secondArg as Surface)
      }
      11 -> (owner as BiConsumer<String, ConfigFetchResponse>).accept(firstArg as String, secondArg as ConfigFetchResponse)
      12 -> {
        val holder = owner as CallHolder
        val state = holder.target as CallState
        val sink = firstArg as CallbackSink
        // Cancellation is checked when this runs, not when the response arrived. A call cancelled
        // in between reports an IOException instead of its response.
        if (state.call.isCanceled()) sink.onFailure(state, IOException("Canceled"))
        else sink.onResponse(state, secondArg as ApiResponse)
      }
      13 -> {
        val holder = owner as CallHolder
        val state = holder.target as CallState
        (firstArg as CallbackSink).onFailure(state, secondArg as Throwable)
      }
      14 -> {
        val container = owner as ViewGroup
        val effect = secondArg as androidx.fragment.app.c
        // The view transition is ended before the effect is passed on.
        container.endViewTransition(firstArg as View)
        effect.c.a.c(effect)
      }
      15 -> {
        val transition = secondArg as androidx.fragment.app.g
        val inFragment = (owner as androidx.fragment.app.G).c
        val outFragment = (firstArg as androidx.fragment.app.G).c
        // Popping uses the outgoing fragment's callback, otherwise the incoming one's
        if (transition.o) {
          outFragment.getEnterTransitionCallback()
        } else {
          inFragment.getEnterTransitionCallback()
        }
      }
      // The Rect from secondArg goes first and the View from firstArg second.
      16 -> ViewImpl.updateEpicenter(secondArg as Rect, firstArg as View)
      // The flag is read at run time, not at construction, and exactly one of the two runnables
      // runs.
      17 -> if ((owner as ActiveFlag).active) {
        (firstArg as Runnable).run()
      } else {
        (secondArg as Runnable).run()
      }
      18 -> if ((owner as FlagHolder).enabled) {
        (firstArg as Runnable).run()
      } else {
        (secondArg as Runnable).run()
      }
      19 -> {
        val initializer = owner as EmojiInitializer
        val callback = firstArg as AuthCallback
        val executor = secondArg as ThreadPoolExecutor
        // A missing provider becomes an exception that lands in the catch. Any failure during
        // lookup or loading reports to the callback and shuts the executor down. On success, the
        // executor is left running for the loader.
        try {
          val provider = FontProviders.find(initializer.context)
            ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
          val loader = provider.loader as FontLoader
          // The executor is stored under the loader's lock before load is called, so it is in
          // place when loading begins.
          synchronized(loader.lock) {
            loader.executor = executor
          }
          (provider.loader as MetadataLoader).load(LoaderCallback(callback, executor))
        } catch (e: Throwable) {
          callback.onFailed(e)
          executor.shutdown()
        }
      }
      20 -> {
        val intent = firstArg as Intent
        val task = secondArg as TaskCompletionSource<Nothing?>
        val service = owner as EnhancedIntentService
        // The finally block completes the task with null even if handling throws, and the
        // exception still leaves run.
        try {
          service.c(intent)
        } finally {
          task.setResult(null)
        }
      }
      21 -> {
        val prompt = owner as PromptHolder
        val info = firstArg as PromptInfo?
        val crypto = CipherWrapper(secondArg as Cipher)
        if (info == null) {
          throw IllegalArgumentException("PromptInfo cannot be null.")
        }
        val authenticators = AuthCallback.resolveAuthenticators(info, crypto)
        // The low eight bits of the resolved value are tested, and the request is rejected only
        // when all eight are set. For example, 0x80FF masks to 0xFF and throws, while 0x000F does
        // not.
        if ((authenticators and 0xff) == 255) {
          throw IllegalArgumentException("Crypto-based authentication is not supported for Class 2 (Weak) biometrics.")
        }
        // Below API 30, allowing device credentials together with a cipher is rejected.
        // authenticate is reached only after all three checks pass.
        if (Build.VERSION.SDK_INT < 30 && AuthCallback.isDeviceCredentialAllowed(authenticators)) {
          throw IllegalArgumentException("Crypto-based authentication is not supported for device credential prior to API 30.")
        }
        prompt.authenticate(info, crypto)
      }
      22 -> {
        val liveData: androidx.lifecycle.x = (owner as DataBinding).data as CombinedData
        // When there is no previous source, only the new one is handed on.
        val previous = firstArg as SourceData?
        if (previous != null) {
          liveData.j(previous)
        }
        liveData.f(secondArg as SourceData)
      }
      23 -> {
        val monitor = owner as RequestMonitor
        // remove drops the first element equal to the source and does nothing if none is present.
        Log.d("RequestMonitor", "RequestListener " + (firstArg as RequestListener) + " done " + monitor)
        (monitor.listeners as MutableList<ListenableFutureSource>).remove(secondArg as ListenableFutureSource)
      }
      24 -> SessionManager.b(owner as SessionManager, firstArg as Context, secondArg as SessionRecord)
      25 -> (owner as ListenerDispatcher).dispatch(firstArg as Bucket?, secondArg as Map.Entry<*, *>)
      26 -> {
        val callback = (owner as SurfaceHolderImpl).callback
        callback.reset()
        val invalidated = callback.invalidated
        val request = firstArg as SurfaceRequest
        // When the callback was invalidated, the flag is cleared and the request is told no
        // surface will come, with its completer given null. Otherwise the request, combiner and
        // size are stored and completion is attempted. On failure, the surface holder is set to
        // the requested size and completion waits.
        if (invalidated) {
          callback.invalidated = false
          request.willNotProvideSurface()
          request.completer.set(null)
        } else {
          callback.request = request
          callback.combiner = secondArg as ConfigCombiner?
          val size = request.size
          callback.size = size
          callback.surfaceProvided = false
          if (!callback.tryToComplete()) {
            DebugLog.debug("SurfaceViewImpl", "Wait for new Surface creation.")
            callback.owner.surfaceView.holder.setFixedSize(size.width, size.height)
          }
        }
      }
      // Kinds 27, 28 and the fallback differ only in which setter fills a fresh builder. Each
      // builder is logged with the process state from secondArg.
      27 -> {
        val metrics = owner as MetricsHolder
        val builder = MetricMessage.newBuilder()
        builder.setTrace(firstArg as TraceRecord)
        metrics.log(builder, secondArg as ApplicationProcessState)
      }
      28 -> {
        val metrics = owner as MetricsHolder
        val builder = MetricMessage.newBuilder()
        builder.setPerfMetric(firstArg as PerfMetric)
        metrics.log(builder, secondArg as ApplicationProcessState)
      }
      else -> {
        val metrics = owner as MetricsHolder
        val builder = MetricMessage.newBuilder()
        builder.setGauge(firstArg as GaugeRecord)
        metrics.log(builder, secondArg as ApplicationProcessState)
      }
    }
  }
}
