/*
 * Wraps one deferred call as a Runnable so it can be posted to an executor or handler. The int
 * kind chooses the action, and the four untyped slots are cast to that action's argument types
 * only when run executes. A wrong combination fails with ClassCastException at that point, not
 * when the task is built.
 */
package unnamed

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.CaptureResult
import android.hardware.camera2.TotalCaptureResult
import android.view.Surface
import com.cynoza.webview.ui.WebContainerActivity
import com.stripe.bbpos.bbdevice.BBDeviceController
import java.util.Hashtable

class DeferredTask(
    val kind: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            // Passes the four arguments straight to BBDeviceController.u0.
            0 -> {
                BBDeviceController.u0(
                    first as BBDeviceController,
                    second as Hashtable<String, Any>,
                    third as Hashtable<String, Any>,
                    fourth as List<HashMap<String, Any>>
                )
            }
            // Passes the four arguments straight to BBDeviceController.h0.
            1 -> {
                BBDeviceController.h0(
                    first as BBDeviceController,
                    second as String,
                    third as BBDeviceController.TerminalSettingStatus,
                    fourth as String
                )
            }
            // Kinds 2 to 4 forward a capture event to the CaptureCallback wrapped by the adapter,
            // typically so it runs on the executor that posted this task.
            2 -> {
                val base = (first as CaptureCallbackAdapter).callback
                (base as CameraCaptureSession.CaptureCallback).onCaptureCompleted(
                    second as CameraCaptureSession,
                    third as CaptureRequest,
                    fourth as TotalCaptureResult
                )
            }
            3 -> {
                val base = (first as CaptureCallbackAdapter).callback
                (base as CameraCaptureSession.CaptureCallback).onCaptureProgressed(
                    second as CameraCaptureSession,
                    third as CaptureRequest,
                    fourth as CaptureResult
                )
            }
            4 -> {
                val base = (first as CaptureCallbackAdapter).callback
                (base as CameraCaptureSession.CaptureCallback).onCaptureFailed(
                    second as CameraCaptureSession,
                    third as CaptureRequest,
                    fourth as CaptureFailure
                )
            }
            // Schedules a transport event, and reports the outcome to the callback instead of
            // throwing.
            5 -> {
                val transportTarget = second as TransportTarget
                val callback = third as ScheduleCallback
                val pri = fourth as TransportEvent
                val ml = first as TransportScheduler
                val logger = TransportScheduler.LOGGER

                try {
                    val backend = ml.backendRegistry.get(transportTarget.backendName)
                    // An unknown backend name is logged and reported as IllegalArgumentException,
                    // and nothing is enqueued.
                    if (backend == null) {
                        val message = "Transport backend '${transportTarget.backendName}' is not registered"
                        logger.warning(message)
                        callback.onScheduled(IllegalArgumentException(message))
                        return
                    }

                    // The event is decorated by its backend before CompositeTask kind 0 puts it on
                    // the serial executor, and only then is success reported with null.
                    val eventInternal = (backend as EventDecoratingBackend).decorate(pri)
                    (ml.executor as SerialExecutor).enqueue(CompositeTask(ml, 0, transportTarget, eventInternal))

                    callback.onScheduled(null)
                } catch (e: Exception) {
                    logger.warning("Error scheduling event ${e.message}")
                    callback.onScheduled(e)
                }
            }
            // Kinds 6 and 7 submit the options and values to their target and then call a(null) on
            // the completer. A RuntimeException goes to b. Checked exceptions and Errors are not
            // caught.
            6 -> {
                val options = second as RequestOptions
                val values = third as Map<String, Any>
                val completer = fourth as androidx.concurrent.futures.b
                val applier = first as OptionsApplier
                try {
                    applier.target.submit(options, values)
                    completer.a(null)
                } catch (e: RuntimeException) {
                    completer.b(e)
                }
            }
            7 -> {
                val options = second as RequestOptions
                val values = third as Map<String, Any>
                val completer = fourth as androidx.concurrent.futures.b
                val forwarder = first as OptionsForwarder
                try {
                    forwarder.target.submit(options, values)
                    completer.a(null)
                } catch (e: RuntimeException) {
                    completer.b(e)
                }
            }

            // Tears down a TextureView preview surface once it is no longer in use.
            8 -> {
                val textureView = first as TexturePreview

                // Safe to release surface.
                CameraLog.debug("TextureViewImpl", "Safe to release surface.")

                val surfaceRecycler = textureView.releaseTask
                if (surfaceRecycler != null) {
                    // Disposes any pending release task first and clears the field, so it cannot
                    // act on the surface released below.
                    surfaceRecycler.dispose()
                    textureView.releaseTask = null
                }

                val surface = second as Surface
                surface.release()

                val oldValue = third as ListenableFutureSource
                // The identity checks clear a field only if it still refers to the object captured
                // for this task. A future or request set up afterwards is kept.
                if (textureView.surfaceFuture === oldValue) {
                    textureView.surfaceFuture = null
                }

                val surfaceRequest = fourth as PreviewSurfaceRequest
                if (textureView.surfaceRequest === surfaceRequest) {
                    textureView.surfaceRequest = null
                }
            }
            else -> {
                val documentName = second as String
                val htmlContent = third as String
                val activity = fourth as WebContainerActivity

                // Prints the HTML through the handler's printer using an adapter from the
                // activity's WebView. The activity's printContext is used when set, and the
                // activity itself otherwise.
                val task = ((first as PrintHandler) as PrintHandlerImpl).printer

                val printAdapter = activity.getWebView().createPrintDocumentAdapter(documentName)
                task.print(
                    documentName,
                    htmlContent,
                    printAdapter,
                    activity.printContext ?: activity
                )
            }
        }
    }
}
