/*
 * Connects to a printer over a plain TCP socket on port 9100 and implements PrinterConnection on
 * it. openSession builds a NetworkMonitor reader and a BocaWifiWriter on the socket, routes
 * incoming bytes to BocaWifiResponseParser, publishes ConnectionSuccessful and starts reachability
 * monitoring from the application. Outgoing bytes become Latin-1 text for the writer, which
 * encodes them back with the same charset.
 */
package com.cynoza.bocasdk.internal

import android.app.Application
import com.cynoza.bocasdk.model.BocaProtocol
import com.cynoza.bocasdk.model.BocaResponseData
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.IOException
import java.net.Socket
import java.nio.charset.Charset
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import unnamed.BocaResponseStatus
import unnamed.NetworkMonitor
import unnamed.PrinterConnection

internal class BocaWifiSystem(
    private val application: Application
) : PrinterConnection {

    var socket: Socket? = null
    var reader: NetworkMonitor? = null
    var writer: BocaWifiWriter? = null

    private var reachabilityMonitor: Disposable? = null

    override val protocol = BocaProtocol.WiFi

    private val statuses = BehaviorSubject.create<BocaResponseData>()
    val dataRelay = statuses
    override val connectionStatusStream = statuses

    private val responses = PublishSubject.create<BocaResponseStatus>()
    val statusRelay = responses
    override val responseStream = responses

    override fun openSession(address: String) {
        // No permission check is made here; an already connected socket makes the call a no-op.
        if (socket?.isConnected == true) { return }

        try {
            // The Socket constructor resolves the host and connects before returning; any
            // IOException, including an unknown host, leaves the socket field at its previous
            // value and publishes ConnectionFailed.
            Socket(address, 9100).let {
                socket = it
                reader = NetworkMonitor(it)
                writer = BocaWifiWriter(it)

                // Read errors only go to BocaWifiErrorLogger and leave the socket open, while
                // completion closes it.
                reader?.observable
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribeOn(Schedulers.io())
                    ?.subscribeBy(
                        onError = BocaWifiErrorLogger,
                        onComplete = { close() },
                        onNext = { data -> BocaWifiResponseParser(this)(data as ByteArray) }
                    )

                statuses.onNext(BocaResponseData.ConnectionSuccessful)

                activateReachabilityMonitoring()
            } ?: statuses.onNext(BocaResponseData.ConnectionFailed)
        } catch (e: IOException) {
            statuses.onNext(BocaResponseData.ConnectionFailed)
            e.printStackTrace()
        }
    }

    /**
     * Reader streams, then writer streams, then the socket are closed only when a socket exists;
     * BocaWifiDisconnectAction runs either way.
     */
    override fun close() {
        socket?.let { socket ->
            reachabilityMonitor?.dispose()
            try {
                reader?.let {
                    it.running = false
                    it.inputStream?.close()
                    it.inputReader?.close()
                }
                writer?.let {
                    it.output?.close()
                    it.writer?.close()
                }
                socket.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        BocaWifiDisconnectAction(this)()
    }

    override fun isConnected() = socket?.isConnected == true

    /**
     * Does nothing while writer is null, that is, until openSession has connected.
     */
    override fun write(commands: String) {
        writer?.commands?.onNext(commands)
    }

    // ISO-8859-1 == Latin-1
    override fun write(commands: ByteArray) {
        // Latin-1 maps each byte from 0 to 255 to exactly one char and back, so byte 0xE9 becomes
        // 'é' here and 0xE9 again in the writer.
        write(commands.toString(Charset.forName("ISO-8859-1")))
    }

    override val isSecure: Boolean = true

    private fun activateReachabilityMonitoring() {
        reachabilityMonitor = NetworkMonitor(application)
            .observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(onNext = { BocaWifiReachabilityListener(this)(it as Boolean) })
    }
}
