// Stand-in for ML Kit barcode scanning (com.google.mlkit.vision.barcode.BarcodeScanning and
// BarcodeScanner; not served by the registry). It decodes for real with the served ZXing
// (com.google.zxing:core), on a background thread, and answers through a play-services Task as
// ML Kit does.
package com.google.mlkit.vision.barcode

import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.multi.GenericMultipleBarcodeReader
import java.io.Closeable
import java.util.concurrent.Executors

object BarcodeScanning {
    /** A client for every format, as ML Kit's default options. */
    @JvmStatic
    fun getClient(): BarcodeScanner = BarcodeScanner()
}

class BarcodeScanner internal constructor() : Closeable {
    private val executor = Executors.newSingleThreadExecutor()
    @Volatile private var closed = false

    fun process(image: InputImage): Task<List<Barcode>> {
        if (closed) return Tasks.forException(IllegalStateException("This detector is already closed!"))
        if (image.width < 32 || image.height < 32) {
            return Tasks.forException(IllegalArgumentException("InputImage width and height should be at least 32!"))
        }
        return Tasks.call(executor) { decode(image) }
    }

    override fun close() {
        closed = true
        executor.shutdown()
    }

    private fun decode(image: InputImage): List<Barcode> {
        val source = PlanarYUVLuminanceSource(image.luminance, image.width, image.height, 0, 0, image.width, image.height, false)
        val reader = GenericMultipleBarcodeReader(MultiFormatReader())
        val results = try {
            reader.decodeMultiple(BinaryBitmap(HybridBinarizer(source)), mapOf(DecodeHintType.TRY_HARDER to true))
        } catch (e: NotFoundException) {
            return emptyList()
        }
        return results.map { result ->
            val points = result.resultPoints.orEmpty().filterNotNull()
            // The box is the min/max of ZXing's result points, which for a QR code are pattern
            // centres and for a 1D code lie on one scan row, so unlike ML Kit's box it may miss
            // the code's edges or have zero height.
            val box = if (points.isEmpty()) null else Rect(
                points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(),
                points.maxOf { it.x }.toInt(), points.maxOf { it.y }.toInt(),
            )
            Barcode(result.text, FORMATS[result.barcodeFormat] ?: Barcode.FORMAT_UNKNOWN, box)
        }
    }

    private companion object {
        val FORMATS = mapOf(
            BarcodeFormat.CODE_128 to Barcode.FORMAT_CODE_128, BarcodeFormat.CODE_39 to Barcode.FORMAT_CODE_39,
            BarcodeFormat.CODE_93 to Barcode.FORMAT_CODE_93, BarcodeFormat.CODABAR to Barcode.FORMAT_CODABAR,
            BarcodeFormat.DATA_MATRIX to Barcode.FORMAT_DATA_MATRIX, BarcodeFormat.EAN_13 to Barcode.FORMAT_EAN_13,
            BarcodeFormat.EAN_8 to Barcode.FORMAT_EAN_8, BarcodeFormat.ITF to Barcode.FORMAT_ITF,
            BarcodeFormat.QR_CODE to Barcode.FORMAT_QR_CODE, BarcodeFormat.UPC_A to Barcode.FORMAT_UPC_A,
            BarcodeFormat.UPC_E to Barcode.FORMAT_UPC_E, BarcodeFormat.PDF_417 to Barcode.FORMAT_PDF417,
            BarcodeFormat.AZTEC to Barcode.FORMAT_AZTEC,
        )
    }
}
