// Stand-in for ML Kit's com.google.mlkit.vision.common.InputImage (not served by the registry):
// the members the app calls. It keeps the frame's luminance, turned upright by the rotation, for
// the barcode stand-in that decodes it with ZXing.
package com.google.mlkit.vision.common

import android.graphics.Bitmap
import android.media.Image

class InputImage private constructor(
    /** Upright width and height. */
    val width: Int,
    val height: Int,
    /** One luminance byte per pixel, row by row, upright. */
    internal val luminance: ByteArray,
) {
    companion object {
        @JvmStatic
        fun fromBitmap(bitmap: Bitmap, rotationDegrees: Int): InputImage {
            val w = bitmap.width
            val h = bitmap.height
            val pixels = IntArray(w * h)
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
            val y = ByteArray(w * h) { i ->
                val p = pixels[i]
                ((((p shr 16) and 0xFF) * 299 + ((p shr 8) and 0xFF) * 587 + (p and 0xFF) * 114) / 1000).toByte()
            }
            return rotated(y, w, h, rotationDegrees)
        }

        /** YUV_420_888 frames: their Y plane. */
        @JvmStatic
        fun fromMediaImage(image: Image, rotationDegrees: Int): InputImage {
            val plane = image.planes[0]
            val buffer = plane.buffer
            buffer.rewind()
            val w = image.width
            val h = image.height
            val y = ByteArray(w * h)
            for (row in 0 until h) {
                for (col in 0 until w) {
                    y[row * w + col] = buffer.get(row * plane.rowStride + col * plane.pixelStride)
                }
            }
            return rotated(y, w, h, rotationDegrees)
        }

        private fun rotated(y: ByteArray, w: Int, h: Int, degrees: Int): InputImage {
            require(degrees == 0 || degrees == 90 || degrees == 180 || degrees == 270) {
                "Invalid rotation. Only 0, 90, 180, 270 are supported currently."
            }
            if (degrees == 0) return InputImage(w, h, y)
            val nw = if (degrees == 180) w else h
            val nh = if (degrees == 180) h else w
            val out = ByteArray(w * h)
            for (row in 0 until h) {
                for (col in 0 until w) {
                    val (x, yy) = when (degrees) {
                        90 -> (h - 1 - row) to col
                        180 -> (w - 1 - col) to (h - 1 - row)
                        else -> row to (w - 1 - col)
                    }
                    out[yy * nw + x] = y[row * w + col]
                }
            }
            return InputImage(nw, nh, out)
        }
    }
}
