// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (camera-lifecycle; not
// served by the registry). There is no camera device here: while a lifecycle that use cases are
// bound to is started, it reads the image file named by the system property
// "cynoza.camera.frame" every 200 ms and hands it as a YUV frame to the bound ImageAnalysis's
// analyzer (one frame at a time, the next after close), and shows it to the bound Preview.
package androidx.camera.lifecycle

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.camera.core.Camera
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCase
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class ProcessCameraProvider private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val bound = LinkedHashMap<UseCase, LifecycleOwner>()
    private val frameOut = AtomicBoolean(false)
    private var running = false

    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase?): Camera {
        check(owner.lifecycle.currentState != Lifecycle.State.DESTROYED) { "Lifecycle is destroyed" }
        useCases.filterNotNull().forEach { bound[it] = owner }
        owner.lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_DESTROY) bound.entries.removeAll { it.value === source }
        })
        if (!running) {
            running = true
            handler.post(::deliver)
        }
        return object : Camera {
            override val cameraInfo = object : CameraInfo { override fun hasFlashUnit() = false }
            override val cameraControl = object : CameraControl { override fun enableTorch(torch: Boolean) {} }
        }
    }

    fun unbindAll() {
        bound.clear()
    }

    private fun deliver() {
        if (bound.isEmpty()) {
            running = false
            return
        }
        handler.postDelayed(::deliver, 200)
        val started = bound.filterValues { it.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }.keys
        val file = System.getProperty(FRAME_PROPERTY)?.let(::File)?.takeIf { it.isFile } ?: return
        if (started.isEmpty() || frameOut.get()) return
        val bitmap = BitmapFactory.decodeFile(file.path) ?: return
        started.filterIsInstance<Preview>().forEach { it.surfaceProvider?.onSurfaceRequested(Preview.SurfaceRequest(bitmap)) }
        val analysis = started.filterIsInstance<ImageAnalysis>().firstOrNull { it.analyzer != null } ?: return
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        frameOut.set(true)
        val frame = ImageProxy.yuv(pixels, bitmap.width, bitmap.height) { frameOut.set(false) }
        val analyzer = analysis.analyzer ?: return
        analysis.executor!!.execute { analyzer.analyze(frame) }
    }

    companion object {
        /** The system property that names the image file the camera shows. */
        const val FRAME_PROPERTY = "cynoza.camera.frame"

        private val instance by lazy { ProcessCameraProvider() }

        @JvmStatic
        fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Done(instance)
    }

    private class Done<T>(private val value: T) : ListenableFuture<T> {
        override fun addListener(listener: Runnable, executor: Executor) = executor.execute(listener)
        override fun cancel(mayInterruptIfRunning: Boolean) = false
        override fun isCancelled() = false
        override fun isDone() = true
        override fun get() = value
        override fun get(timeout: Long, unit: TimeUnit) = value
    }
}
