/*
 * Sends text through the writer held by BocaWifiWriter, flushing after each write. Text is dropped
 * when that writer is null, and an IOException is printed, not thrown.
 */
package com.cynoza.bocasdk.internal

import java.io.IOException
import java.io.OutputStreamWriter

internal class BocaWifiTextSender(private val wifiWriter: BocaWifiWriter): Function1<String, Unit> {
    override fun invoke(text: String) {
        wifiWriter.writer?.let { writer: OutputStreamWriter ->
            try {
                writer.write(text)
                writer.flush()
            } catch (error: IOException) {
                error.printStackTrace()
            }
        }
    }
}
