/*
 * Turns a PDF file into a Star printer job. It renders the pages to bitmaps with the trimming
 * settings from `printingFormat`, then builds an ESC/POS Mobile command stream of the page images
 * followed by one cut. The stream is sent over Bluetooth by a `PrintThread`. Every outcome is
 * posted to `printer.cache`: `SourceHolder` for success or no pages, and `SourceErrorResult` with
 * `ErrorHandler(13)` for conversion or send failures. Both converter callbacks delete the PDF
 * first. They run on the converter's background thread.
 */
package com.cynoza.printing.stario

import android.content.Context
import android.print.PrintAttributes
import com.cynoza.extensions.postSyncValue
import com.cynoza.printing.general.BitmapPrintingConverter
import com.cynoza.printing.general.TicketPrintingFormat
import com.starmicronics.starioextension.ICommandBuilder
import com.starmicronics.starioextension.StarIoExt
import java.io.File
import unnamed.ErrorHandler
import unnamed.PrintThread
import unnamed.SourceErrorResult
import unnamed.SourceHolder
import unnamed.PrintCallback

internal class PrintPdfAction(
    private val pdfFile: File,
    private val resolution: PrintAttributes.Resolution,
    private val printingFormat: TicketPrintingFormat,
    private val printer: StarTicketPrinter,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // Only the horizontal DPI is passed, and the converter uses it to scale both page axes.
        BitmapPrintingConverter(pdfFile, resolution.horizontalDpi)
            .convertAsync(
                printingFormat.isTrimmable(),
                printingFormat.trimmingColor(),
                printingFormat.mediaOffset(),
                success = { pages ->
                    pdfFile.delete()

                    if (pages.isEmpty()) {
                        // The converter reports an empty list through `failure`, so from that
                        // converter this branch is only a guard.
                        printer.cache.postSyncValue(printer, SourceHolder(printer))
                    } else {
                        val emulation = StarIoExt.Emulation.EscPosMobile
                        val builder: ICommandBuilder = StarIoExt.createCommandBuilder(emulation)

                        builder.beginDocument()
                        // Every page gets the same rotation, because `mediaRotation()` takes no
                        // page argument.
                        pages.forEach { page ->
                            val rotation = printingFormat.mediaRotation()
                            // Scale the page so that the rotated image is 576 dots across.
                            builder.appendBitmap(page, false, 576, true, rotation)
                        }
                        // A single partial cut with feed follows all pages, so a multi-page PDF
                        // comes out as one ticket.
                        builder.appendCutPaper(ICommandBuilder.CutPaperAction.PartialCutWithFeed)
                        builder.endDocument()
                        // The list holds exactly one array, so the copy loop below yields a buffer
                        // equal to `builder.commands`. For example, 1200 bytes of commands give a
                        // 1200-byte `sendData`.
                        val commands = arrayListOf(builder.commands)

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

                        // The `BT:` prefix selects a Bluetooth port for the printer's stored
                        // address.
                        val selectedPrinter: String = "BT:${printer.selectedAddress}"

                        // The send runs on its own thread, and its result reaches the cache only
                        // through the callback below.
                        PrintThread(
                            printer,
                            sendData,
                            selectedPrinter,
                            // Success posts SourceHolder; any failed stage posts the error result.
                            PrintCallback { result, _ ->
                                if (result == StarCommunication.Result.Success) {
                                    printer.cache.postSyncValue(printer, SourceHolder(printer))
                                } else {
                                    printer.cache.postSyncValue(printer, SourceErrorResult(printer, ErrorHandler(13)))
                                }
                            },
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
