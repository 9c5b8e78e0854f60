/*
 * Runs ML Kit barcode detection on each CameraX frame and passes listeners the QR codes whose
 * bounding box overlaps a small rectangle near the frame centre. analyze turns the frame into an
 * InputImage and sends it to the scanner. A JPEG frame is decoded and rotated into a Bitmap, and a
 * YUV_420_888 frame is wrapped together with its rotation. Every path that gets past the checks
 * closes the frame: at once when there is nothing to scan, otherwise in the scan task's success or
 * failure callback. The next frame therefore arrives only after the previous scan has finished.
 */
package com.cynoza.codescanner.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.util.Log
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import java.util.ArrayDeque

/**
 * padding sets the side length, in pixels, of the square that a QR code's bounding box must
 * overlap to be reported.
 */
class QrCodeAnalyzer(
    val padding: Int,
    listener: (List<Barcode>) -> Unit,
) : ImageAnalysis.Analyzer {
    /**
     * push adds the newest time at the front, and the loop below trims the deque to at most seven
     * entries.
     */
    val timestamps = ArrayDeque<Long>(5)
    /**
     * Holds the constructor's listener at the start; each listener gets the same filtered list,
     * which may be empty.
     */
    val listeners = ArrayList<(List<Barcode>) -> Unit>().apply { add(listener) }

    val scanner: BarcodeScanner

    init {
        scanner = BarcodeScanning.getClient()
    }

    override fun analyze(imageProxy: ImageProxy) {
        // With no listener there is nobody to report to, so the frame is released without being
        // scanned.
        if (listeners.isEmpty()) {
            imageProxy.close()
            return
        }

        val mediaImage = imageProxy.image
        if (mediaImage == null) {
            imageProxy.close()
            return
        }

        val currentTimestamp = System.currentTimeMillis()
        timestamps.push(currentTimestamp)

        while (timestamps.size >= 8) {
            timestamps.removeLast()
        }
        val timeDiff = currentTimestamp - timestamps.first

        val rotationDegrees = imageProxy.imageInfo.rotationDegrees

        Preconditions.checkNotNull(mediaImage, "Please provide a valid image")
        // checkArgument throws IllegalArgumentException when its condition is false, so only
        // right-angle rotations and these two formats reach the conversion below.
        Preconditions.checkArgument(
            rotationDegrees == 0 || rotationDegrees == 90 || rotationDegrees == 180 || rotationDegrees == 270,
            "Invalid rotation. Only 0, 90, 180, 270 are supported currently.",
        )
        Preconditions.checkArgument(
            mediaImage.format == ImageFormat.JPEG || mediaImage.format == ImageFormat.YUV_420_888,
            "Only JPEG and YUV_420_888 are supported now",
        )
        val yuvPlanes = mediaImage.planes
        val bufferSize: Int
        val image: InputImage
        when (mediaImage.format) {
            ImageFormat.JPEG -> {
                bufferSize = mediaImage.planes[0].buffer.limit()
                Preconditions.checkArgument(mediaImage.format == ImageFormat.JPEG, "Only JPEG is supported now")

                val planes = mediaImage.planes
                if (planes == null || planes.size != 1) {
                    throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
                }
                val buf2 = planes[0].buffer
                // Rewinding first makes the copy start at byte 0 even if the buffer was read
                // earlier.
                buf2.rewind()
                val size = buf2.remaining()
                val buffer = ByteArray(size)
                buf2.get(buffer)
                val inputBitmap2 = BitmapFactory.decodeByteArray(buffer, 0, size)

                val width2 = inputBitmap2.width
                val height2 = inputBitmap2.height
                // The rotation is applied to the pixels here, which is why the InputImage is built
                // with rotation 0; at 90 degrees a 640x480 decode becomes 480x640.
                val bitmap2: Bitmap = if (rotationDegrees == 0) {
                    Bitmap.createBitmap(inputBitmap2, 0, 0, width2, height2)
                } else {
                    val matrix = Matrix()
                    matrix.postRotate(rotationDegrees.toFloat())
                    Bitmap.createBitmap(inputBitmap2, 0, 0, width2, height2, matrix, true)
                }
                image = InputImage.fromBitmap(bitmap2, 0)
            }

            else -> {
                for (plane in yuvPlanes) {
                    if (plane.buffer != null) {
                        // Resets each plane to position 0 so the scanner sees its whole contents.
                        plane.buffer.rewind()
                    }
                }
                image = InputImage.fromMediaImage(mediaImage, rotationDegrees)
                bufferSize = mediaImage.planes[0].buffer.limit() * 3 / 2
            }
        }
        // isHorizontal picks which of the proxy's dimensions is halved for centerX and which for
        // centerY.
        val isHorizontal = imageProxy.imageInfo.rotationDegrees in listOf(0, 180)
        val centerX = if (isHorizontal) imageProxy.height / 2 else imageProxy.width / 2
        val centerY = if (isHorizontal) imageProxy.width / 2 else imageProxy.height / 2

        val task: Task<List<Barcode>> = scanner.process(image)

        // A failed scan is logged and the frame is closed, through two separate failure listeners.
        task.addOnSuccessListener { barcodes ->
            val filtered = barcodes.filter { barcode ->
                val rawFormat = barcode.format
                // Out-of-range or zero format codes count as unknown (-1); only QR codes (256) are kept
                val format = if (rawFormat > 4096 || rawFormat == 0) Barcode.FORMAT_UNKNOWN else rawFormat
                // With padding 90 and a 640x480 proxy at rotation 90, centerX is 320 and centerY
                // is 240. The test rectangle is then left 150, top 230, right 240, bottom 320.
                format == Barcode.FORMAT_QR_CODE &&
                        barcode.boundingBox?.intersects(centerY - padding, centerX - padding, centerY, centerX) == true
            }
            // Added without an executor, these Task callbacks run on the main thread, and the
            // listeners are called before the frame is closed.
            listeners.forEach { l -> l(filtered) }
            imageProxy.close()
        }.addOnFailureListener { Log.e("QR_CAMERA", "Barcode scanning failed", it) }
            .addOnFailureListener { imageProxy.close() }
    }
}
