/*
 * Renders each page of a PDF file to an ARGB bitmap on a background coroutine, then passes the
 * list to `success`, or calls `failure` when opening the file fails or it has no pages. Each page
 * is opened, rendered, optionally cropped and closed before the next page is opened. The bitmap
 * size scales the page size by `dpi` over the 72-unit base. When trimming is on, `trimBitmap`
 * replaces each rendered bitmap with a cropped copy and recycles the original. Both callbacks run
 * on a `Dispatchers.Default` thread, not the main thread.
 */
package com.cynoza.printing.general

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.MediaOffset

class BitmapPrintingConverter(private val pdfFile: File, private val dpi: Int) {

    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * PDF page sizes are in points, 72 per inch; a 612-point-wide page at 203 dpi becomes 612 *
     * 203 / 72 = 1725 pixels after integer division.
     */
    private val baseDpi = 72

    fun convertAsync(
        trimmable: Boolean,
        trimmingColor: Int,
        insets: MediaOffset,
        success: (ArrayList<Bitmap>) -> Unit,
        failure: () -> Unit
    ) {
        scope.launch {
            var descriptor: ParcelFileDescriptor? = null
            val pdfRenderer = try {
                descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
                PdfRenderer(descriptor)
            } catch (e: Throwable) {
                // `descriptor` is still null if `open` itself threw; it is only non-null when the
                // `PdfRenderer` constructor failed.
                descriptor?.close()
                failure()
                return@launch
            }

            val images = ArrayList<Bitmap>()
            for (pageIndex in 0 until pdfRenderer.pageCount) {
                val currentPage = pdfRenderer.openPage(pageIndex)
                // Multiplying before dividing keeps precision; dividing first would round 612 / 72
                // down to 8 before scaling.
                val bitmap = Bitmap.createBitmap(
                    currentPage.width.times(dpi).div(baseDpi),
                    currentPage.height.times(dpi).div(baseDpi),
                    Bitmap.Config.ARGB_8888
                )
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                val trimmedBitmap = if (trimmable) {
                    // `trimBitmap` recycles `bitmap`, so only the returned crop may be used after
                    // this.
                    bitmap.trimBitmap(trimmingColor, insets)
                } else {
                    bitmap
                }
                images.add(trimmedBitmap)
                currentPage.close()
            }
            pdfRenderer.close()

            // A PDF with zero pages produces an empty list and is reported as a failure.
            if (images.isNotEmpty()) {
                success(images)
            } else {
                failure()
            }
        }
    }

    // Crops rows and columns made only of the trimming color from every edge, keeping the given insets.
    private fun Bitmap.trimBitmap(
        trimmingColor: Int,
        insets: MediaOffset,
    ): Bitmap {
        var top = 0
        var bottom = height
        var left = 0
        var right = width

        // One reusable buffer receives each scanned row.
        val row = IntArray(width)

        // Finds the first row that is not entirely `trimmingColor`, then moves up by `insets.top`,
        // clamped at 0: content first at row 40 with an inset of 10 gives `top` = 30. If every row
        // is uniform, `top` stays 0.
        for (y in 0 until bottom) {
            getPixels(row, 0, width, 0, y, width, 1)
            if (!isUniformColor(trimmingColor, row)) {
                top = (y - insets.top).coerceAtLeast(0)
                break
            }
        }

        // Scans upward but never above `top`; content last at row 899 with an inset of 20 on a
        // 1000-row bitmap gives `bottom` = 920, clamped to the height.
        for (y in bottom - 1 downTo top) {
            getPixels(row, 0, width, 0, y, width, 1)
            if (!isUniformColor(trimmingColor, row)) {
                bottom = (y + 1 + insets.bottom).coerceAtMost(bottom)
                break
            }
        }

        // Columns are read only within the rows kept above, so content outside that band does not
        // affect the horizontal crop.
        val col = IntArray(bottom - top)

        for (x in 0 until right) {
            getPixels(col, 0, 1, x, top, 1, bottom - top)
            if (!isUniformColor(trimmingColor, col)) {
                left = (x - insets.left).coerceAtLeast(0)
                break
            }
        }

        // `right` is exclusive, like `bottom`, which is why `x + 1` is used before adding the
        // inset.
        for (x in right - 1 downTo left) {
            getPixels(col, 0, 1, x, top, 1, bottom - top)
            if (!isUniformColor(trimmingColor, col)) {
                right = (x + 1 + insets.right).coerceAtMost(right)
                break
            }
        }

        // The crop is copied out before the receiver is recycled inside `apply`.
        return Bitmap.createBitmap(this, left, top, right - left, bottom - top).apply { this@trimBitmap.recycle() }
    }

    /**
     * Returns true for an empty array, because `all` holds vacuously.
     */
    private fun isUniformColor(color: Int, colorRow: IntArray): Boolean = colorRow.all { it == color }

    /**
     * Maps each pixel's red channel to three levels in a mutable copy, leaving the receiver
     * unchanged: below 32 becomes black, 32 to 216 becomes gray, and above 216 becomes white. For
     * example, red 200 becomes gray.
     */
    private fun Bitmap.thresholdBitmap(): Bitmap {
        val thresholdConfig = Pair(32, 216)
        val bitmapWorking = copy(config!!, true)
        (0 until width).forEach { x ->
            (0 until height).forEach { y ->
                val value = Color.red(getPixel(x, y))
                val newColor = when(value) {
                    in Int.MIN_VALUE until thresholdConfig.first -> Color.BLACK
                    in thresholdConfig.first..thresholdConfig.second -> Color.GRAY
                    in thresholdConfig.second..Int.MAX_VALUE -> Color.WHITE
                    else -> Color.WHITE
                }
                bitmapWorking.setPixel(x, y, newColor)
            }
        }
        return bitmapWorking!!
    }

}
