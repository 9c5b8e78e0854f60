package com.cynoza.bocasdk.internal

import com.cynoza.bocasdk.model.BocaOrientation
import com.cynoza.bocasdk.model.BocaPath
import com.cynoza.bocasdk.model.BocaResponseData
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentLinkedQueue
import unnamed.BocaConfiguration
import unnamed.PrinterConnection

internal class BocaCommunication(communicationSystem: PrinterConnection) {

    private val system: PrinterConnection = communicationSystem
    /**
     * Both translators are built on first use, not when the object is created.
     */
    private val bmpTranslator = lazy { createBmpTranslator() }
    private val pcxTranslator = lazy { createPcxTranslator() }

    private val commandQueue: ConcurrentLinkedQueue<Pair<ByteArray, Image?>> = ConcurrentLinkedQueue()

    /**
     * Starts from the default configuration until it is replaced.
     */
    var configuration: BocaConfiguration = BocaConfiguration.DEFAULT

    val protocol = system.protocol

    private val statusSubject = BehaviorSubject.create<BocaResponseData>()
    val statusStream = statusSubject

    val connection: PrinterConnection get() = system

    /** The number of pages of the job being sent, published before its first page. */
    val pageCountSubject: PublishSubject<Int> = PublishSubject.create()

    val printerCommandEncoder = lazy { this }

    private fun createBmpTranslator() = BocaBmpTranslatorProvider()

    private fun createPcxTranslator() = BocaPcxTranslatorProvider()

    /**
     * Wraps 1-bit rows (bottom row first, each padded to 32 bits, 1 = white) as a BMP and translates it to
     * FGL graphics commands.
     */
    fun encode(data: ByteArray, path: BocaPath, orientation: BocaOrientation, scale: Int, width: Int, height: Int, margin: Int): ByteArray? =
        bmpTranslator.value.convert(Image(data, width, height).toBmp(), path, orientation, scale, width, height, margin)
}

/**
 * A 1-bit image: its rows as a BMP stores them, and its size in pixels.
 */
internal class Image(private val rows: ByteArray, private val width: Int, private val height: Int) {

    fun toBmp(): ByteArray {
        val header = java.nio.ByteBuffer.allocate(62).order(java.nio.ByteOrder.LITTLE_ENDIAN)
        header.put('B'.code.toByte()).put('M'.code.toByte()).putInt(62 + rows.size).putInt(0).putInt(62)
        header.putInt(40).putInt(width).putInt(height).putShort(1).putShort(1).putInt(0).putInt(rows.size)
        header.putInt(7874).putInt(7874).putInt(2).putInt(2)
        // Palette: index 0 black, index 1 white.
        header.putInt(0).putInt(0x00FFFFFF)
        return header.array() + rows
    }
}
