package com.cynoza.bocasdk.internal

import io.reactivex.rxkotlin.subscribeBy
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.Socket
import unnamed.SharedSchedulers

internal class BocaWifiWriter(
    socket: Socket
) {

    val commands = io.reactivex.subjects.a<String>()

    var output: OutputStream? = null
    var writer: OutputStreamWriter? = null

    init {
        try {
            val stream = socket.getOutputStream()
            output = stream
            // ISO-8859-1 writes each char 0–255 as one byte. Byte payloads converted by
            // BocaWifiSystem.write therefore go out unchanged.
            writer = OutputStreamWriter(stream, "ISO-8859-1")
        } catch (e: IOException) {
            // If this fails, writer stays null and every command is ignored.
            e.printStackTrace()
        }

        commands
            .observeOn(SharedSchedulers.secondaryScheduler)
            .subscribeOn(SharedSchedulers.secondaryScheduler)
            .subscribeBy(onNext = { command ->
                writer?.run {
                    write(command)
                    // Flushed after each command, so nothing waits in the buffer.
                    flush()
                }
            })
    }
}
