package com.cynoza.printing

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import com.cynoza.AppTestSupport
import com.cynoza.printing.boca.sendPrinterCommands
import com.cynoza.printing.general.BitmapPrintingConverter
import com.cynoza.printing.general.TicketPrintingFormat
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.TicketPrinterRouter

/** The conversion rules under the printers: PDF page to bitmap, and bitmap to the BOCA's 1-bit FGL image. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintConversionRulesTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @After
    fun stop() = AppTestSupport.stopApp()

    @Test
    fun receiptPagesAreRenderedAtThePrintersDpiAndTrimmedToWhatTheyPaintKeepingTheInsets() {
        // A receipt page (204 x 792 pt) painting a 100 x 50 pt box.
        val pdf = File(app.cacheDir, "receipt.pdf")
        PDDocument().use { document ->
            val page = PDPage(PDRectangle(204f, 792f)).also(document::addPage)
            PDPageContentStream(document, page).use { it.addRect(20f, 600f, 100f, 50f); it.fill() }
            document.save(pdf)
        }
        val format = TicketPrintingFormat.RECEIPT
        fun convert(file: File): List<Bitmap>? {
            val result = CompletableFuture<List<Bitmap>?>()
            BitmapPrintingConverter(file, 144).convertAsync(format.isTrimmable(), format.trimmingColor(), format.mediaOffset(), { result.complete(it) }, { result.complete(null) })
            return result.get(20, TimeUnit.SECONDS)
        }
        // At 144 dpi the box is 200 x 100 pixels; 16 rows are kept above and below it, none beside it.
        val page = convert(pdf)!!.single()
        assertEquals(200 to 132, page.width to page.height)
        assertEquals(Color.BLACK, page.getPixel(0, 16))
        assertEquals(Color.BLACK, page.getPixel(199, 115))
        assertEquals(Color.TRANSPARENT, page.getPixel(100, 15))
        assertEquals(Color.TRANSPARENT, page.getPixel(100, 116))
        // A file that is not a PDF fails.
        assertEquals(null, convert(File(app.cacheDir, "not.pdf").apply { writeText("receipt") }))
    }

    @Test
    fun bocaImagesAreDitheredToOneBitAndSentAsFglRunsOfDots() {
        // A ticket page (5.5 x 2 in): black left half, 50 % grey third quarter, nothing on the last quarter.
        val pdf = File(app.cacheDir, "ticket.pdf")
        PDDocument().use { document ->
            val page = PDPage(PDRectangle(396f, 144f)).also(document::addPage)
            PDPageContentStream(document, page).use {
                it.addRect(0f, 0f, 198f, 144f); it.fill()
                it.setNonStrokingColor(0.5f); it.addRect(198f, 0f, 99f, 144f); it.fill()
            }
            document.save(pdf)
        }

        val printer = GlobalContext.get().get<TicketPrinterRouter>().bocaWifiPrinterApi
        val sent = ServerSocket(9100).use { listener ->
            val received = CompletableFuture.supplyAsync {
                listener.accept().use { socket ->
                    val bytes = ByteArrayOutputStream()
                    val input = socket.getInputStream().buffered()
                    var last = 0
                    // Up to the print command "<p>".
                    while (last != 0x3C703E) input.read().also { check(it >= 0); bytes.write(it); last = (last shl 8 or it) and 0xFFFFFF }
                    bytes.toByteArray()
                }
            }
            printer.boca.connection.openSession("localhost")
            runBlocking { printer.sendPrinterCommands(pdf) }
            received.get(20, TimeUnit.SECONDS)
        }
        printer.boca.connection.close()

        // The default configuration halves the 200 dpi stock to 550 x 200 dots. Path, landscape, then runs of columns of
        // eight dots (first bit on top), then NUL padding and the print command.
        val text = String(sent, Charsets.ISO_8859_1)
        assertTrue(text.startsWith("<P1><LM><RE0><DI>") && text.endsWith("<p>"))
        val dots = Array(200) { BooleanArray(550) }
        for (run in Regex("""<RC(\d+),(\d+)><G(\d+)>""").findAll(text)) {
            val (row, column, count) = run.destructured.toList().map { it.toInt() }
            for (i in 0 until count) for (bit in 0 until 8) {
                if ((sent[run.range.last + 1 + i].toInt() shr (7 - bit)) and 1 == 1) dots[row + bit][column + i] = true
            }
        }
        // Black stays black, grey is diffused into half the dots, and what the page leaves white stays without dots.
        fun share(columns: IntRange) = dots.sumOf { row -> columns.count { row[it] } } / (200.0 * columns.count())
        assertEquals(1.0, share(0 until 270), 0.0)
        assertEquals(0.5, share(280 until 407), 0.05)
        assertEquals(0.0, share(417 until 550), 0.0)
    }
}
