/*
 * Connects to a printer over a Bluetooth RFCOMM socket and implements PrinterConnection on it.
 * openSession checks the connect permission, publishes Connecting, connects, then builds a
 * CaptureSession reader and a BocaBluetoothWriter on the socket. Incoming items go to
 * BocaBluetoothResponseParser, outgoing bytes go to the writer's outgoing subject, and a second
 * CaptureSession built from the application feeds BocaBluetoothReachabilityListener. close tears
 * these down and then runs BocaBluetoothDisconnectAction.
 */
package com.cynoza.bocasdk.internal

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothSocket
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.cynoza.bocasdk.model.BocaProtocol
import com.cynoza.bocasdk.model.BocaResponseData
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import java.io.IOException
import java.util.UUID
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import unnamed.BocaResponseStatus
import unnamed.CaptureSession
import unnamed.DeviceCapabilities
import unnamed.PrinterConnection

/* ktlint-disable enum-entry-name-case max-line-length */
internal class BocaBluetoothSystem(
    private val application: Application
) : PrinterConnection {

    var socket: BluetoothSocket? = null
    var writer: BocaBluetoothWriter? = null
    var reader: CaptureSession? = null

    private var reachabilityMonitor: Disposable? = null

    override val protocol = BocaProtocol.Bluetooth

    /**
     * A BehaviorSubject replays the latest state to each new subscriber; dataRelay and
     * connectionStatusStream are this same subject.
     */
    private val connectionStatuses = BehaviorSubject.create<BocaResponseData>()
    val dataRelay = connectionStatuses
    override val connectionStatusStream = connectionStatuses

    /**
     * A PublishSubject delivers only to current subscribers; statusRelay and responseStream are
     * this same subject.
     */
    private val responses = PublishSubject.create<BocaResponseStatus>()
    val statusRelay = responses
    override val responseStream = responses

    /**
     * Below API 31 (Android 12) the legacy BLUETOOTH permission is checked; from 31 on,
     * BLUETOOTH_CONNECT is checked.
     */
    private val permission: String = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S -> Manifest.permission.BLUETOOTH
        else -> Manifest.permission.BLUETOOTH_CONNECT
    }

    override fun openSession(address: String) {
        // Without the permission the call returns with no status published, so subscribers never
        // see ConnectionFailed for this case.
        if (ContextCompat.checkSelfPermission(application, permission) != PackageManager.PERMISSION_GRANTED) {
            return
        }

        // An already connected socket makes the call a no-op, so no second socket is opened.
        if (socket?.isConnected == true) { return }

        // A null adapter skips the block and publishes ConnectionFailed through the elvis at its
        // end.
        DeviceCapabilities.bluetoothAdapter(application)?.let { adapter ->
            val device = adapter.getRemoteDevice(address)
            connectionStatuses.onNext(BocaResponseData.Connecting)

            try {
                socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))
                // connect() blocks until the link is up or throws an IOException, which the catch
                // below turns into ConnectionFailed.
                socket?.let { socket ->
                    socket.connect()

                    reader = CaptureSession(socket)
                    writer = BocaBluetoothWriter(socket)

                    // Subscription work runs on an io thread and results arrive on the main
                    // thread; each item is cast to ByteArray for the parser, and either a read
                    // error or completion closes the connection.
                    reader?.observable
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribeOn(Schedulers.io())
                        ?.subscribeBy(
                            onError = { BocaBluetoothErrorLogger(it); close() },
                            onComplete = { close() },
                            onNext = { BocaBluetoothResponseParser(this)(it as ByteArray) }
                        )

                    connectionStatuses.onNext(BocaResponseData.ConnectionSuccessful)

                    reachabilityMonitor = CaptureSession(application).let { monitor ->
                        monitor.observable
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribeBy(onNext = { BocaBluetoothReachabilityListener(this)(it as Boolean) })
                    }
                } ?: connectionStatuses.onNext(BocaResponseData.ConnectionFailed)
            } catch (e: IOException) {
                // Closed and cleared so that close() skips a socket that never connected.
                runCatching { socket?.close() }
                socket = null
                connectionStatuses.onNext(BocaResponseData.ConnectionFailed)
                e.printStackTrace()
            }
        } ?: connectionStatuses.onNext(BocaResponseData.ConnectionFailed)
    }

    /**
     * Streams and socket are closed only when a socket exists, all inside one try, so an
     * IOException stops the remaining closes and is printed; the disconnect action runs either
     * way.
     */
    override fun close() {
        socket?.let { socket ->
            reachabilityMonitor?.dispose()
            try {
                reader?.run {
                    running = false
                    inputStream?.close()
                }
                writer?.outputStream?.close()
                socket.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        BocaBluetoothDisconnectAction(this)()
    }

    override fun isConnected() = socket?.isConnected == true

    /**
     * Kotlin's toByteArray encodes the string as UTF-8.
     */
    override fun write(commands: String) {
        write(commands.toByteArray())
    }

    /**
     * Does nothing while writer is null, that is, until openSession has connected.
     */
    override fun write(commands: ByteArray) {
        writer?.outgoing?.onNext(commands)
    }

    override val isSecure: Boolean get() = false
}
