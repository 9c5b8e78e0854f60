package com.cynoza.printing.stario

import android.content.Context
import android.graphics.Bitmap
import android.print.PrintAttributes
import com.cynoza.extensions.postSyncValue
import com.cynoza.printing.general.BitmapPrintingConverter
import com.cynoza.printing.general.TicketPrintingFormat
import com.starmicronics.starioextension.ICommandBuilder
import com.starmicronics.starioextension.StarIoExt
import com.starmicronics.starioextension.f
import java.io.File
import unnamed.BitmapMatrix
import unnamed.ErrorHandler
import unnamed.KoinLogger
import unnamed.ModelCommandBuilder
import unnamed.PrintThread
import unnamed.RotationEnumMaps
import unnamed.SourceErrorResult
import unnamed.SourceHolder
import unnamed.StarIoExtEnumMaps
import unnamed.TaggedDelegate2

/**
 * Turns a PDF into a single print job of page bitmaps followed by one partial cut, then sends it
 * on a PrintThread.
 */
internal class PrintPdfAction(
    private val pdfFile: File,
    private val resolution: PrintAttributes.Resolution,
    private val printingFormat: TicketPrintingFormat,
    private val printer: StarTicketPrinter,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // Both page dimensions are scaled by horizontalDpi; the vertical resolution is never read.
        BitmapPrintingConverter(pdfFile, resolution.horizontalDpi)
            .convertAsync(
                printingFormat.isTrimmable(),
                printingFormat.trimmingColor(),
                printingFormat.mediaOffset(),
                success = { pages ->
                    pdfFile.delete()

                    if (pages.isEmpty()) {
                        // The PDF file has already been deleted here, in both the success and
                        // failure paths.
                        printer.cache.postSyncValue(printer, SourceHolder(printer))
                    } else {
                        // The emulation is fixed, so the switch index is constant and only one
                        // branch ever runs.
                        val emulation = StarIoExt.Emulation.EscPosMobile
                        val builder: KoinLogger = when (
                            StarIoExtEnumMaps.`$SwitchMap$com$starmicronics$starioextension$StarIoExt$DisplayModel`[emulation.ordinal]
                        ) {
                            1 -> {
                                ModelCommandBuilder(3)
                            }
                            2 -> {
                                ModelCommandBuilder(4)
                            }
                            3 -> {
                                ModelCommandBuilder(2)
                            }
                            4 -> {
                                f(1)
                            }
                            5 -> {
                                f(0)
                            }
                            6 -> {
                                ModelCommandBuilder(0)
                            }
                            7 -> {
                                ModelCommandBuilder(1)
                            }
                            else -> {
                                ModelCommandBuilder(3)
                            }
                        }

                        builder.beginDocument()
                        pages.forEach { page ->
                            val rotation = printingFormat.mediaRotation()
                            val matrix = BitmapMatrix()
                            val rotationCases =
                                RotationEnumMaps.`$SwitchMap$com$starmicronics$starioextension$ICommandBuilder$BitmapConverterRotation`

                            // Scale the page so that the rotated image is 576 dots across.
                            val scaled = when (rotationCases[rotation.ordinal]) {
                                // Integer division truncates. For a 1000x1500 page, cases 1 and 2
                                // give 384x576 (1000*576/1500), and other cases give 576x864
                                // (1500*576/1000).
                                1, 2 -> Bitmap.createScaledBitmap(page, page.width * 576 / page.height, 576, false)
                                else -> Bitmap.createScaledBitmap(page, 576, page.height * 576 / page.width, false)
                            }
                            when (rotationCases[rotation.ordinal]) {
                                1, 2 -> {
                                    matrix.width = scaled.width
                                    matrix.height = scaled.height
                                }
                                else -> {
                                    // For rotations other than 1 and 2, the matrix dimensions are
                                    // the scaled dimensions swapped.
                                    matrix.width = scaled.height
                                    matrix.height = scaled.width
                                }
                            }
                            val rows = matrix.height
                            val columns = matrix.width
                            // Each dimension gets 7 extra entries, which stay 0.
                            matrix.pixels = Array(rows + 7) { IntArray(columns + 7) }
                            // rows * columns always equals scaled.width * scaled.height, because
                            // only their order differs.
                            val source = IntArray(rows * columns)
                            scaled.getPixels(source, 0, scaled.width, 0, 0, scaled.width, scaled.height)

                            // Copy the source pixels into the matrix in the order the rotation requires.
                            val pixels = matrix.pixels as Array<IntArray>
                            when (rotationCases[rotation.ordinal]) {
                                1 -> {
                                    for (x in 0 until matrix.width) {
                                        for (y in 0 until matrix.height) {
                                            // Matrix row y takes scaled row height-1-y, so the
                                            // image is flipped vertically.
                                            pixels[y][x] = source[scaled.width * (scaled.height - 1 - y) + x]
                                        }
                                    }
                                }
                                2 -> {
                                    for (x in 0 until matrix.width) {
                                        for (y in 0 until matrix.height) {
                                            // Matrix column x takes source column width-1-x, so
                                            // the image is mirrored horizontally.
                                            pixels[y][x] = source[scaled.width - 1 - x + scaled.width * y]
                                        }
                                    }
                                }
                                3 -> {
                                    // Walks the source backwards from its last pixel, filling each
                                    // matrix column from top to bottom.
                                    var index = scaled.height * scaled.width - 1
                                    for (x in 0 until matrix.width) {
                                        var y = 0
                                        while (y < matrix.height) {
                                            pixels[y][x] = source[index]
                                            y++
                                            index--
                                        }
                                    }
                                }
                                else -> {
                                    for (x in 0 until matrix.width) {
                                        for (y in 0 until matrix.height) {
                                            // matrix.height equals scaled.width, so pixels[y][x]
                                            // takes source row x, column y, which transposes the
                                            // image.
                                            pixels[y][x] = source[matrix.height * x + y]
                                        }
                                    }
                                }
                            }
                            builder.appendBitmap(matrix)
                        }
                        // A single cut is made after all pages, not after each page.
                        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed)
                        builder.endDocument()
                        // All command chunks are joined into one byte array so the job is handed
                        // over as a single payload.
                        val commands = builder.commands as ArrayList<ByteArray>

                        var commandSize = 0
                        for (command in commands) {
                            commandSize += command.size
                        }
                        val sendData = ByteArray(commandSize)
                        var pos = 0
                        for (command in commands) {
                            System.arraycopy(command, 0, sendData, pos, command.size)
                            pos += command.size
                        }

                        // The port name uses the same BT: prefix form as the connector.
                        val selectedPrinter: String = "BT:${printer.selectedAddress}"

                        PrintThread(
                            printer,
                            sendData,
                            selectedPrinter,
                            TaggedDelegate2(printer, 26),
                            context
                        ).start()
                    }
                },
                failure = {
                    pdfFile.delete()
                    printer.cache.postSyncValue(
                        printer,
                        SourceErrorResult(
                            printer,
                            ErrorHandler(13)
                        )
                    )
                }
            )
    }
}
