/*
 * Converts an image or PDF file into 1-bit bitmaps and streams each one to the printer as an
 * encoded command followed by a print tag. Each image or page is scaled to the configured size.
 * The page count is published, then each page is dithered with Floyd-Steinberg, thresholded,
 * stored bottom-up with row padding, and packed into bytes. The configuration set beforehand
 * supplies the size, orientation, path and scaling factor. The file is deleted once the loop ends,
 * including when nothing could be decoded.
 */
package com.cynoza.printing.boca

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.cynoza.bocasdk.model.BocaOrientation
import unnamed.PixelColor
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

internal suspend fun BocaTicketPrinter.sendPrinterCommands(pdf: File) {
    // Passes the first and second values of the configured scaledSize to scaleBitmap.
    fun scaledBitmap(input: Bitmap): Bitmap {
        val size = boca.configuration.scaledSize
        return input.scaleBitmap(size.first, size.second)
    }

    // The extension is matched case-insensitively to pick a decoder. Any other extension yields
    // null and a page count of 0.
    val bitmapList: ArrayList<Bitmap>? = when (File(pdf.path).extension.lowercase()) {
        "bmp", "png", "jpeg", "jpg" -> try {
            // Any exception from decoding or scaling is logged and gives null, so nothing is
            // printed.
            scaledBitmap(BitmapFactory.decodeFile(pdf.path))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }?.let { arrayListOf(it) }
        "pdf" -> try {
            // A missing file is logged and gives null, which skips rendering.
            ParcelFileDescriptor.open(File(pdf.path), ParcelFileDescriptor.MODE_READ_ONLY)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }?.let { fileDescriptor ->
            val bitmaps = arrayListOf<Bitmap>()
            var renderer: PdfRenderer? = null
            try {
                renderer = PdfRenderer(fileDescriptor)
                for (i in 0 until renderer.pageCount) {
                    val page = renderer.openPage(i)
                    try {
                        // Each page starts as a white ARGB bitmap at the page's own size before
                        // scaling.
                        var bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bitmap)
                        canvas.drawColor(Color.WHITE)
                        canvas.drawBitmap(bitmap, 0f, 0f, null)
                        // Scale the bitmap to the configuration's size
                        bitmap = scaledBitmap(bitmap)
                        // With a null clip and a null transform, the page is drawn to fill the
                        // whole scaled bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
                        bitmaps.add(bitmap)
                    } finally {
                        // PdfRenderer allows one open page at a time, so each page is closed
                        // before the next openPage call.
                        page.close()
                    }
                }
                bitmaps
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } finally {
                // Closing the renderer also closes the descriptor it took over, so the descriptor
                // is closed directly only when no renderer was created.
                if (renderer != null) renderer.close() else fileDescriptor.close()
            }
        }
        else -> null
    }
    // Publish the page count
    val pageCount = bitmapList?.size ?: 0
    // This is published even when decoding failed, as 0.
    boca.pageCountSubject.onNext(pageCount)
    // Portrait uses a margin equal to the stock's dots at this resolution, divided by the scaling
    // factor with integer division. Landscape uses none.
    val margin = when (boca.configuration.orientation) {
        BocaOrientation.Portrait -> boca.configuration.stockSize.dots(boca.configuration.resolution) / boca.configuration.scalingFactor
        BocaOrientation.Landscape -> 0
    }
    bitmapList?.let { bitmaps ->
        bitmaps.forEach { bitmap ->
            // Line-by-line image data to binary conversion (1-bit conversion)
            val width = bitmap.width
            val height = bitmap.height
            val pixelFormat = Array(width * height) { index ->
                val pixel = bitmap.getPixel(index % width, index / width) and 0xFFFFFF
                PixelColor(Color.red(pixel), Color.green(pixel), Color.blue(pixel), Color.alpha(pixel))
            }

            // Scanning is row by row, and error only flows to unvisited right and lower
            // neighbours, so a pixel's value is final when the scan reaches it.
            for (y in 0 until height) {
                for (x in 0 until width) {
                    val i = x + (y * width)
                    val color = pixelFormat[i]
                    val r = color.red
                    val g = color.green
                    val b = color.blue
                    val a = color.alpha
                    // Rec.601 - Constants
                    val red = 0.299
                    val green = 0.587
                    val blue = 0.114
                    // Rec.601 - Luma values
                    val grayscale = clampColorChannel((r * red + g * green + b * blue).toInt())
                    // Black or white replacement for the current pixel
                    val newColor = if (grayscale < 128) PixelColor(0, 0, 0, a) else PixelColor(255, 255, 255, a)
                    // Compute the quantization error for each channel between old and new colors
                    val errorR = r - newColor.red
                    val errorG = g - newColor.green
                    val errorB = b - newColor.blue
                    // Add a share (factor / 16) of the quantization error to a neighbouring pixel
                    fun diffuse(target: PixelColor, factor: Int) = PixelColor(
                        clampColorChannel(target.red + (errorR * factor shr 4)),
                        clampColorChannel(target.green + (errorG * factor shr 4)),
                        clampColorChannel(target.blue + (errorB * factor shr 4)),
                        target.alpha
                    )
                    // Floyd-Steinberg error diffusion
                    if (x + 1 < width) {
                        // Shares of 7, 3, 5 and 1 sixteenths go right, below-left, below and
                        // below-right. An errorR of 200 adds 1400 shr 4 = 87 to the right pixel.
                        // shr rounds negative values down, so an error of -200 gives -88.
                        pixelFormat[i + 1] = diffuse(pixelFormat[i + 1], 7)
                    }
                    // The bounds checks keep diffusion inside the image, so the last row only
                    // spreads its error to the right.
                    if (y + 1 < height) {
                        if (x - 1 >= 0) {
                            pixelFormat[i - 1 + width] = diffuse(pixelFormat[i - 1 + width], 3)
                        }
                        pixelFormat[i + width] = diffuse(pixelFormat[i + width], 5)
                        if (x + 1 < width) {
                            pixelFormat[i + 1 + width] = diffuse(pixelFormat[i + 1 + width], 1)
                        }
                    }
                }
            }
            // Binary translation of a grayscale pixel format - Rounding up every row's size to a multiple of 32, setting the paddings to (1 -> white)
            // Rows are stored from the bottom up as binary weights (1 for white / 0 for black)
            val paddedWidth = (width + 31) / 32 * 32
            // The buffer starts filled with 1 so padding reads as white, and tempX fills it in
            // order.
            val bitmapData = IntArray(paddedWidth * height) { 1 }
            var tempX = 0
            // Reversing the rows puts the image's bottom row first in the buffer.
            for (bitmapY in (0 until height).reversed()) {
                for (bitmapX in 0 until width) {
                    val pixel = pixelFormat[bitmapX + (bitmapY * width)]
                    // The dithering loop changes only a pixel's neighbours and never the pixel
                    // itself. So this re-thresholds the error-adjusted colour at 128.
                    val luma = (pixel.red * 0.299 + pixel.green * 0.587 + pixel.blue * 0.114).toInt()
                    bitmapData[tempX++] = if (luma < 128) 0 else 1
                }
                if (paddedWidth > width) {
                    for (j in width until paddedWidth) {
                        bitmapData[tempX++] = 1
                    }
                }
            }
            // Pack eight binary weights into each byte
            val byteCount = bitmapData.size / 8
            val packedData = IntArray(byteCount)
            var byteIndex = 0
            // Bits are packed most significant first, so 1,0,1,1,0,0,0,0 becomes 176.
            for (k in 0 until bitmapData.size step 8) {
                var value = bitmapData[k] and 0xFF
                for (bit in 1 until 8) {
                    value = ((value shl 1 and 0xFF) or bitmapData[k + bit]) and 0xFF
                }
                packedData[byteIndex++] = value
            }
            // toByte keeps the low eight bits, so 176 is stored as -80 with the same bit pattern.
            val byteArray = ByteArray(byteCount) { clampColorChannel(packedData[it]).toByte() }
            // Encapsulate bitmap in printer commands (path, orientation, scaling factor, size, margin)
            boca.printerCommandEncoder.value.run {
                // The width and height passed are the unpadded bitmap's, and the data includes the
                // row padding. A null result from encode throws at !!.
                boca.connection.write(encode(byteArray, boca.configuration.path, boca.configuration.orientation, boca.configuration.scalingFactor, bitmap.width, bitmap.height, margin)!!)
                // The tag is written after each page's data, so each page is sent as its own
                // print.
                boca.connection.write("<p>")
            }
        }
    }
    // Deletion happens after every page is written, or straight away when nothing was decoded.
    pdf.delete()
}
