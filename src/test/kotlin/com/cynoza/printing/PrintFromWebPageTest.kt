/*
 * Drives a print request from the web container's script bridge through to each kind of printer
 * and checks what arrives at the printer. Each test stores a printer choice, starts the web
 * container activity and posts the print message with the ticket HTML through the bridge. Printing
 * completes asynchronously, so the tests poll with waitFor while advancing the main looper. What
 * arrives is read in one of four ways: bytes captured by a Python listener process on port 9100,
 * the shadow Bluetooth socket, the records kept by the StarIOPort and StarIoExt classes, or jobs
 * caught by the SystemPrintService shadow. Sign-in happens before each test, and the support
 * object and any listener process are stopped after it.
 */
package com.cynoza.printing

import android.Manifest
import android.app.Application
import android.app.Dialog
import android.bluetooth.BluetoothAdapter
import android.graphics.Color
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintJob
import android.print.PrintManager
import android.os.Looper
import android.widget.TextView
import com.cynoza.AppTestSupport
import androidx.test.core.app.ApplicationProvider
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.bocasdk.internal.BocaBluetoothSystem
import com.cynoza.webview.ui.WebContainerActivity
import com.cynoza.webview.viewmodel.NativeWebBridge
import com.starmicronics.stario.StarIOPort
import com.starmicronics.starioextension.StarIoExt
import java.io.File
import java.net.Socket
import java.time.Duration
import java.util.concurrent.CompletableFuture
import org.apache.pdfbox.Loader
import org.apache.pdfbox.text.PDFTextStripper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import unnamed.TicketPrinterRouter

/** The page's print message, from the web container signed in as alice of harbour, to the chosen printer's stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrintFromWebPageTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Holds the AppTestSupport instance. logIn is called on it before each test and stop after
     * each test.
     */
    private lateinit var server: AppTestSupport
    /**
     * Only the Wi-Fi test starts this process. It stays null otherwise, so the null-safe calls in
     * stop skip it.
     */
    private var listener: Process? = null
    /**
     * The Star test replaces "boca" in the meta tag with "receipt". The text lines are what the
     * image and PDF checks look for, and &amp; is expected to come out as a plain ampersand.
     */
    private val ticket = """<html><head><meta name="ticket-format" content="boca"><style>h1 { color: red }</style></head>
        <body><h1>Harbour Tours</h1><p>Booking 1042 &amp; 1043</p><p>Adult x2 - Sunset cruise</p></body></html>"""

    @Before
    fun start() {
        server = AppTestSupport()
        server.logIn()
    }

    @After
    fun stop() {
        server.stop()
        listener?.destroy()
        // Waiting for the destroyed process to end before the next test lets its port be released
        // first.
        listener?.waitFor()
    }

    /**
     * Polls up to 300 times. Each round runs main-looper tasks due within 100 ms of virtual time,
     * then sleeps 20 ms of real time so background work can progress. After all rounds fail it
     * stops the test with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(300) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        error("timed out")
    }

    /**
     * The printer is saved before the activity is built so the print goes to it. The looper is
     * idled so the page setup is done before the bridge is fetched by the name it is registered
     * under on the web view.
     */
    private fun printFromPage(printer: TicketPrinter, html: String) {
        GlobalContext.get().get<TicketPrinterRepository>().saveTicketPrinter(printer)
        val activity = Robolectric.buildActivity(WebContainerActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bridge = shadowOf(activity.webView).getJavascriptInterface("fhdroid") as NativeWebBridge
        bridge.postMessage("cynoza.native.print", JSONObject().put("html", html).toString())
    }

    @Test
    fun bocaWifiPrinterGetsTheTicketAsFglCommandsWithItsDitheredImage() {
        val received = File("target/boca-received.bin").apply { delete() }
        listener = ProcessBuilder("python3", "stubs/printer/boca_listener.py", "--port", "9100", "--out", received.path)
            .redirectErrorStream(true).redirectOutput(File("target/boca-listener.log")).start()
        // The listener process needs time to start, so this polls until a connection to the port
        // succeeds.
        waitFor { runCatching { Socket("localhost", 9100).close() }.isSuccess }

        printFromPage(TicketPrinter(TicketPrintingType.BOCA_WIFI, address = "localhost"), ticket)
        // The capture is complete once it ends with the print command.
        waitFor { received.exists() && received.readText(Charsets.ISO_8859_1).endsWith("<p>") }

        // The tray path, then the page: path, landscape, and the runs of dots that hold black (a position and a graphics
        // command with its bytes, eight dot rows a byte) on the 5.5 x 2 inch ticket at 200 dpi.
        val sent = received.readBytes()
        fun text(at: Int, length: Int) = String(sent, at, length, Charsets.ISO_8859_1)
        assertEquals("<P1><P1><LM><RE0><DI>", text(0, 21))
        // The fixed header is 21 bytes long, and the runs start right after it.
        var at = 21
        var black = 0
        while (text(at, 3) == "<RC") {
            // A 24-byte window covers the longest header these bounds allow, for example
            // <RC392,1092><G1100> at 19 bytes.
            val run = Regex("""<RC(\d+),(\d+)><G(\d+)>""").matchAt(text(at, 24), 0)!!
            val (row, column, count) = run.destructured
            // Every run must stay on the 400 x 1100 dot page (2 x 5.5 inches at 200 dpi): eight
            // rows down from its row, and count columns across from its column.
            assertTrue(run.value, row.toInt() + 8 <= 400 && column.toInt() + count.toInt() <= 1100)
            at += run.value.length
            // Black dots are counted as set bits. Each byte is masked to 0..255 first so a
            // negative byte does not sign-extend into 24 extra bits.
            black += sent.copyOfRange(at, at + count.toInt()).sumOf { Integer.bitCount(it.toInt() and 0xFF) }
            at += count.toInt()
        }
        // The encoder's buffer pads the page with NULs up to the print command.
        assertTrue(sent.copyOfRange(at, sent.size - 3).all { it == 0.toByte() })
        assertEquals("<p>", text(sent.size - 3, 3))
        // The ticket's three lines of text come out as black dots on a mostly white ticket.
        assertTrue("black dots: $black", black in 2_000 until 1100 * 400 / 10)
    }

    @Test
    fun bocaBluetoothPrinterGetsTheTicketOverItsSocket() {
        // Both Bluetooth permissions are granted and one bonded device is added at the printer's
        // address, so the app can find it and connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:66")))
        // The connection is cast to the Bluetooth system to reach the socket it opens while
        // printing.
        val system = GlobalContext.get().get<TicketPrinterRouter>().bocaBluetoothPrinterApi.boca.connection as BocaBluetoothSystem

        printFromPage(TicketPrinter(TicketPrintingType.BOCA_BT, address = "00:11:22:33:44:66"), ticket)
        waitFor { system.socket != null }
        val sink = shadowOf(system.socket).outputStreamSink
        // Reading runs on another thread because the sink blocks until bytes arrive, while the
        // main thread keeps idling the looper. check fails the read at end of stream (-1).
        val sent = CompletableFuture.supplyAsync {
            val text = StringBuilder()
            while (!text.endsWith("<p>")) text.append(sink.read().also { check(it >= 0) }.toChar())
            text.toString()
        }
        waitFor { sent.isDone }

        // The tray path, then the page's FGL: path, landscape, runs of dots, and the print command.
        assertTrue(sent.get().startsWith("<P1><P1><LM><RE0><DI><RC"))
    }

    @Test
    fun starPrinterGetsTheReceiptAsRasterCommands() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter).setBondedDevices(setOf(adapter.getRemoteDevice("00:11:22:33:44:55")))
        // The counts are taken before printing, so the checks look only at what this print adds.
        val before = StarIOPort.printed().size to StarIoExt.images().size

        printFromPage(TicketPrinter(TicketPrintingType.STAR, address = "00:11:22:33:44:55"), ticket.replace("boca", "receipt"))
        waitFor { StarIOPort.printed().size > before.first }

        // The receipt's one page reached the printer as one image across its 576 dots, with the ticket's text in dark pixels.
        val image = StarIoExt.images().drop(before.second).single()
        assertEquals(576, image.width)
        // A pixel counts as dark when its red channel is below 128 and it is at least half opaque,
        // so transparent areas count as white.
        val dark = (0 until image.height).sumOf { y -> (0 until 576).count { x -> Color.red(image.getPixel(x, y)) < 128 && Color.alpha(image.getPixel(x, y)) >= 128 } }
        // The range runs from 1,000 dark pixels to a quarter of the image: enough to show text is
        // there, while the page stays mostly empty.
        assertTrue("dark pixels: $dark of ${576 * image.height}", dark in 1_000 until 576 * image.height / 4)
    }

    @Test
    @Config(shadows = [SystemPrintService::class])
    fun withNoPrinterChosenTheTicketGoesToTheSystemPrintService() {
        printFromPage(TicketPrinter.default, ticket)
        waitFor { SystemPrintService.jobs.isNotEmpty() }

        // The job is the page's ticket: laid out and written as the print service would, its PDF holds the ticket's text.
        val (name, document) = SystemPrintService.jobs.single()
        assertTrue(name, name.endsWith(" Document"))
        val pdf = File(app.cacheDir, "system-print.pdf")
        // The adapter is driven as a print service would drive it: layout with an A6 page first,
        // then write all pages into a file. Null is passed for the old attributes, the
        // cancellation signal and the extras.
        document.onLayout(null, PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A6).build(), null, object : PrintDocumentAdapter.LayoutResultCallback() {}, null)
        ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_CREATE or ParcelFileDescriptor.MODE_WRITE_ONLY).use {
            document.onWrite(arrayOf(PageRange.ALL_PAGES), it, null, object : PrintDocumentAdapter.WriteResultCallback() {})
        }
        assertTrue(Loader.loadPDF(pdf).use { PDFTextStripper().getText(it) }.contains("Booking 1042 & 1043"))
    }

    @Test
    fun unreachableBocaPrinterShowsTheAppsError() {
        // No listener is started in this test, so the connection to port 9100 fails.
        printFromPage(TicketPrinter(TicketPrintingType.BOCA_WIFI, address = "localhost"), ticket)
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }

        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertEquals("The ticket could not be printed.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}

/** The system's print service, which Robolectric's device has not: keeps the jobs that the app hands it. */
@Implements(PrintManager::class)
class SystemPrintService {
    @Implementation
    fun print(name: String, document: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? = null.also { jobs += name to document }

    companion object {
        /**
         * Held in the companion and never cleared here, so it keeps every job handed over during
         * the run.
         */
        val jobs = mutableListOf<Pair<String, PrintDocumentAdapter>>()
    }
}
