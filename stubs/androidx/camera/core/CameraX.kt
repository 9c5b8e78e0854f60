// Stand-in for CameraX core (androidx.camera:camera-core; not served by the registry): the use
// cases, selector and camera handles that the app calls. A device can't be had here, so the
// camera is a plain stand-in: androidx.camera.lifecycle.ProcessCameraProvider hands the analyzer
// frames made from the image file named by the system property "cynoza.camera.frame".
package androidx.camera.core

import android.media.Image
import java.nio.ByteBuffer
import java.util.concurrent.Executor

object AspectRatio {
    const val RATIO_4_3 = 0
}

class CameraSelector private constructor() {
    class Builder {
        fun requireLensFacing(lensFacing: Int) = this
        fun build() = CameraSelector()
    }

    companion object {
        const val LENS_FACING_BACK = 1
    }
}

abstract class UseCase {
    var targetRotation = 0
}

class Preview private constructor() : UseCase() {
    fun interface SurfaceProvider {
        fun onSurfaceRequested(request: SurfaceRequest)
    }

    /** What the preview shows: the frame the camera delivers. */
    class SurfaceRequest internal constructor(val frame: android.graphics.Bitmap)

    var surfaceProvider: SurfaceProvider? = null
        private set

    fun setSurfaceProvider(provider: SurfaceProvider?) {
        surfaceProvider = provider
    }

    class Builder {
        private var rotation = 0
        fun setTargetAspectRatio(ratio: Int) = this
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun build() = Preview().also { it.targetRotation = rotation }
    }
}

class ImageAnalysis private constructor() : UseCase() {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }

    @Volatile internal var analyzer: Analyzer? = null
    @Volatile internal var executor: Executor? = null

    fun setAnalyzer(executor: Executor, analyzer: Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    class Builder {
        private var rotation = 0
        fun setTargetAspectRatio(ratio: Int) = this
        fun setTargetRotation(rotation: Int) = apply { this.rotation = rotation }
        fun setBackpressureStrategy(strategy: Int) = this
        fun build() = ImageAnalysis().also { it.targetRotation = rotation }
    }

    companion object {
        const val STRATEGY_KEEP_ONLY_LATEST = 0
    }
}

interface ImageInfo {
    val rotationDegrees: Int
}

/** One camera frame; close() hands it back so that the next one can come. */
class ImageProxy internal constructor(
    val image: Image?,
    val imageInfo: ImageInfo,
    private val onClose: () -> Unit,
) : AutoCloseable {
    val width: Int get() = image?.width ?: 0
    val height: Int get() = image?.height ?: 0
    val format: Int get() = image?.format ?: 0

    override fun close() = onClose()

    companion object {
        /** A YUV_420_888 frame from ARGB pixels: the Y plane carries the picture, U and V are grey. */
        internal fun yuv(pixels: IntArray, width: Int, height: Int, onClose: () -> Unit): ImageProxy {
            val y = ByteArray(width * height) { i ->
                val p = pixels[i]
                ((((p shr 16) and 0xFF) * 299 + ((p shr 8) and 0xFF) * 587 + (p and 0xFF) * 114) / 1000).toByte()
            }
            val chroma = ByteArray(((width + 1) / 2) * ((height + 1) / 2)) { 128.toByte() }
            val planes = arrayOf(FramePlane(y, width, 1), FramePlane(chroma, (width + 1) / 2, 1), FramePlane(chroma, (width + 1) / 2, 1))
            val image = object : Image() {
                override fun getFormat() = 35
                override fun getWidth() = width
                override fun getHeight() = height
                override fun getTimestamp() = System.nanoTime()
                override fun getTransform() = 0
                override fun getScalingMode() = 0
                override fun getPlanes(): Array<Plane> = arrayOf(*planes)
                override fun close() {}
            }
            return ImageProxy(image, object : ImageInfo { override val rotationDegrees = 0 }, onClose)
        }
    }

    private class FramePlane(bytes: ByteArray, private val rowStride: Int, private val pixelStride: Int) : Image.Plane() {
        private val buffer = ByteBuffer.wrap(bytes)
        override fun getRowStride() = rowStride
        override fun getPixelStride() = pixelStride
        override fun getBuffer(): ByteBuffer = buffer
    }
}

interface CameraInfo {
    fun hasFlashUnit(): Boolean
}

interface CameraControl {
    fun enableTorch(torch: Boolean)
}

interface Camera {
    val cameraInfo: CameraInfo
    val cameraControl: CameraControl
}
