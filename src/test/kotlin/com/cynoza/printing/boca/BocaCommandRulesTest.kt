package com.cynoza.printing.boca

import android.app.Application
import com.cynoza.bocasdk.internal.BocaCommunication
import com.cynoza.bocasdk.internal.BocaWifiResponseParser
import com.cynoza.bocasdk.internal.BocaWifiSystem
import com.cynoza.bocasdk.model.BocaOrientation
import com.cynoza.bocasdk.model.BocaPath
import com.cynoza.bocasdk.model.BocaResponseData
import com.cynoza.bocasdk.model.BocaResponseStatusCode
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.BocaResponseStatus

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BocaCommandRulesTest {
    private val system = BocaWifiSystem(RuntimeEnvironment.getApplication())

    @Test
    fun `status bytes and the text between them are reported in order`() {
        val statuses = system.statusRelay.test()
        BocaWifiResponseParser(system)(byteArrayOf('O'.code.toByte(), 'K'.code.toByte(), 0x06, 0x01, (-3).toByte(), 'x'.code.toByte()))
        statuses.assertValues(
            BocaResponseStatus(BocaResponseStatusCode.Custom, "OK"),
            BocaResponseStatus(BocaResponseStatusCode.TicketACK, null),
            BocaResponseStatus(BocaResponseStatusCode.Custom, "x"),
        )
        assertEquals(BocaResponseData.StatusReport, system.dataRelay.value)
    }

    @Test
    fun `a 1-bit image becomes path, orientation, a raster command and its bytes`() {
        // 32 x 8 dots, all black: each BMP row is 4 bytes of 0 (0 = black in the BMP palette).
        val fgl = BocaCommunication(system).encode(ByteArray(32), BocaPath.P1, BocaOrientation.Landscape, 1, 32, 8, 0)!!
        val header = "<P1><LM><RE0><DI><RC0,0><G32>".toByteArray(Charsets.ISO_8859_1)
        assertArrayEquals(header, fgl.copyOf(header.size))
        assertArrayEquals(ByteArray(32) { -1 }, fgl.copyOfRange(header.size, fgl.size))
    }

    /** The black dots (row, column) that the raster commands of [fgl] print, for a landscape image at 0,0. */
    private fun dots(fgl: ByteArray): Set<Pair<Int, Int>> {
        val dots = mutableSetOf<Pair<Int, Int>>()
        for (run in Regex("""<RC(\d+),(\d+)><G(\d+)>""").findAll(String(fgl, Charsets.ISO_8859_1))) {
            val (row, column, count) = run.destructured.toList().map { it.toInt() }
            for (i in 0 until count) for (bit in 0 until 8) {
                if ((fgl[run.range.last + 1 + i].toInt() shr (7 - bit)) and 1 == 1) dots += row + bit to column + i
            }
        }
        return dots
    }

    @Test
    fun `every dot of an image whose sides are no multiple of eight is sent`() {
        // 20 x 12 dots, all black: each BMP row is 3 bytes of 0 and a byte of padding.
        val fgl = BocaCommunication(system).encode(ByteArray(4 * 12), BocaPath.P1, BocaOrientation.Landscape, 1, 20, 12, 0)!!
        assertEquals((0 until 12).flatMap { row -> (0 until 20).map { row to it } }.toSet(), dots(fgl))
    }

    @Test
    fun `image columns that read like a command are sent as dots`() {
        // 24 x 8 dots whose first three columns hold the bytes of "<RC" (first bit on top), the rest white.
        val columns = "<RC".toByteArray()
        val black = (0 until 8).flatMap { row -> columns.indices.filter { (columns[it].toInt() shr (7 - row)) and 1 == 1 }.map { row to it } }
        // BMP rows go bottom up, 4 bytes each; a set bit is white.
        val bmp = ByteArray(4 * 8) { -1 }
        for ((row, column) in black) bmp[(7 - row) * 4] = (bmp[(7 - row) * 4].toInt() and (0x80 shr column).inv()).toByte()
        val fgl = BocaCommunication(system).encode(bmp, BocaPath.P1, BocaOrientation.Landscape, 1, 24, 8, 0)!!
        assertEquals(black.toSet(), dots(fgl))
    }
}
