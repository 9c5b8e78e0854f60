/*
 * Writes byte arrays to a Bluetooth socket. Callers push arrays into outgoing, and the
 * subscription made at construction writes each one to the socket's output stream on an IO thread.
 */
package com.cynoza.bocasdk.internal

import android.bluetooth.BluetoothSocket
import io.reactivex.rxkotlin.subscribeBy
import java.io.IOException
import java.io.OutputStream
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class BocaBluetoothWriter(socket: BluetoothSocket) {
    val outgoing: PublishSubject<ByteArray>
    /**
     * Stays null if the stream could not be obtained; pushed bytes are then silently discarded.
     */
    var outputStream: OutputStream? = null

    init {
        this.outgoing = PublishSubject.create()

        try {
            outputStream = socket.outputStream
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Bytes pushed into the subject are written to the socket's output stream.
        outgoing
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribeBy(onNext = { bytes ->
                    try {
                        outputStream?.write(bytes)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                })
    }
}
