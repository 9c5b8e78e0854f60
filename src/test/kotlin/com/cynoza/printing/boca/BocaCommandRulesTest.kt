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
}
