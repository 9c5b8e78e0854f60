package com.cynoza.bocasdk.internal

import android.bluetooth.BluetoothSocket
import io.reactivex.rxkotlin.subscribeBy
import java.io.IOException
import java.io.OutputStream
import unnamed.SchedulerProvider
import unnamed.SharedSchedulers

/**
 * Every byte array pushed into outgoing is written to the socket's output stream.
 */
class BocaBluetoothWriter(socket: BluetoothSocket) {
    val outgoing: io.reactivex.subjects.a<ByteArray>
    private var outputStream: OutputStream? = null

    init {
        this.outgoing = io.reactivex.subjects.a()

        // If the stream cannot be obtained, outputStream stays null and every later write is
        // skipped instead of failing.
        try {
            outputStream = socket.outputStream
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Bytes pushed into the subject are written to the socket's output stream.
        outgoing
                .a(SchedulerProvider.observeScheduler())
                .subscribeOn(SharedSchedulers.secondaryScheduler)
                .subscribeBy(onNext = { bytes -> outputStream?.write(bytes) })
    }
}
