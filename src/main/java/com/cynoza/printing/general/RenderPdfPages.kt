/*
 * Converts every page of pdfFile into a bitmap. Each page is rendered at an integer scale,
 * flattened onto a solid background, optionally trimmed, then thresholded and collected. Any
 * exception stops the loop and is logged, so the returned list may hold only the pages finished
 * before it, or none.
 */
package com.cynoza.printing.general

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import unnamed.BitmapInsets

internal fun BitmapPrintingConverter.renderPdfPages(
    trim: Boolean,
    color: Int,
    insets: BitmapInsets
): ArrayList<Bitmap> {
    val responseImageBitmaps = arrayListOf<Bitmap>()
    var fd: ParcelFileDescriptor? = null
    var renderer: PdfRenderer? = null
    var printImagePage: PdfRenderer.Page? = null
    try {
        fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY)
        renderer = PdfRenderer(fd)
        // Use `openPage` to open a specific page in PDF.
        val printImageCount: Int = renderer.pageCount
        // This is integer division: dpi 406 over baseDpi 203 gives 2, while 300 over 203 gives 1.
        // A dpi below baseDpi gives 0, and createBitmap rejects the zero-size bitmap, which ends
        // in the catch.
        val printImageScaleFactor: Int = (dpi / baseDpi)
        for (printImageCurrentPageIndex in 0 until printImageCount) {
            printImagePage = renderer.openPage(printImageCurrentPageIndex)
            // Important: the destination bitmap must be ARGB (not RGB).
            val printImageFullReceiptBitmap =
                Bitmap.createBitmap(
                    printImagePage.width * printImageScaleFactor,
                    printImagePage.height * printImageScaleFactor,
                    Bitmap.Config.ARGB_8888
                )
            printImagePage.render(
                printImageFullReceiptBitmap,
                null,
                null,
                PdfRenderer.Page.RENDER_MODE_FOR_PRINT
            )
            // PDF bitmaps are transparent - need to fill background with (transparent) white
            // in order to avoid eventually printing pure black
            val pdfReceipt2 =
                Bitmap.createBitmap(
                    printImageFullReceiptBitmap.width, printImageFullReceiptBitmap.height,
                    printImageFullReceiptBitmap.config!!
                )
            // Filling with color first turns transparent PDF pixels into that color once the page
            // is drawn over it.
            pdfReceipt2.eraseColor(color)
            val canvas = Canvas(pdfReceipt2)
            canvas.drawBitmap(printImageFullReceiptBitmap, 0f, 0f, null)
            printImageFullReceiptBitmap.recycle()
            val trimmedReceiptBitmap =
                if (trim) {
                    trimBitmap(pdfReceipt2, color, insets)
                } else {
                    pdfReceipt2
                }
            responseImageBitmaps.add(thresholdBitmap(trimmedReceiptBitmap))
            // Close the current page before opening another one.
            printImagePage.close()
            // Nulling after each close keeps finally from closing the same page twice.
            printImagePage = null
        }
        // Close the renderer
        renderer.close()
        renderer = null
    } catch (e: Exception) {
        Log.e("BitmapPrintingConverter", "Failed to convert PDF to BMP", e)
    } finally {
        // Closes only what is still open after an exception; on success, every resource except fd
        // is already null.
        printImagePage?.close()
        renderer?.close()
        fd?.close()
    }
    return responseImageBitmaps
}
