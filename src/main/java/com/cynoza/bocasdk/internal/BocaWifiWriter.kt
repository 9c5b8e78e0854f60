/*
 * Gets the socket's output stream and wraps it in a Latin-1 OutputStreamWriter, then subscribes a
 * BocaWifiTextSender to the commands subject so each pushed string is handled on an io thread. If
 * getOutputStream throws, output and writer stay null, but the subscription is still made.
 */
package com.cynoza.bocasdk.internal

import io.reactivex.rxkotlin.subscribeBy
import java.io.IOException
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.net.Socket
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

internal class BocaWifiWriter(
    socket: Socket
) {

    val commands = PublishSubject.create<String>()

    var output: OutputStream? = null
    var writer: OutputStreamWriter? = null

    init {
        try {
            val stream = socket.getOutputStream()
            output = stream
            writer = OutputStreamWriter(stream, "ISO-8859-1")
        } catch (e: IOException) {
            e.printStackTrace()
        }

        commands
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = BocaWifiTextSender(this))
    }
}
