/*
 * Manages one Bluetooth connection to a Star printer and reports each outcome by posting a result
 * object to `cache` instead of returning it. `connect` checks permissions, whether the adapter is
 * enabled, an existing connection and a pending attempt. It then starts a timeout timer and a
 * `StarIoExtManager` connect whose `StarConnectionCallback` handles the result. `showDialog`
 * restarts an inactivity timer that calls `disconnect` when it fires, and `disconnect` cancels
 * that timer. State changes made inside timer bodies run on the activity's UI thread.
 */
package com.cynoza.printing.stario

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.print.PrintDocumentAdapter
import androidx.core.content.ContextCompat
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.extensions.postSyncValue
import com.starmicronics.starioextension.StarIoExtManager
import java.util.concurrent.TimeUnit
import unnamed.BaseCoroutineHost
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import unnamed.ConnectionCancelled
import unnamed.ConnectionUnavailable
import unnamed.DataSourceHolder
import unnamed.DeviceCapabilities
import unnamed.DisconnectCallback
import unnamed.ErrorHandler
import unnamed.PrintError
import unnamed.ShowDialogResult
import unnamed.SourceErrorResult
import unnamed.SourceOnlyResult
import unnamed.StarConnectionCallback
import unnamed.StringResourceIds

class StarConnector(
    private val application: Application
) : BaseCoroutineHost() {

    internal var connection: StarIoExtManager? = null
    internal var connected = false
    /**
     * A non-null value marks a connect attempt in progress; `connect` rejects another attempt
     * until the value is cleared.
     */
    internal var connectTimer: Disposable? = null
    private var inactivityTimer: Disposable? = null
    private val keepAlive: Boolean = true
    /**
     * The same 10 seconds bounds both a connect attempt and idle time after a dialog is shown.
     */
    private val inactivityTimeoutMillis = 10000L

    override fun showDialog(context: Activity, identifier: String) {
        if (connected) {
            // Each time the dialog is shown the idle countdown restarts, so repeated use keeps the
            // connection open.
            resetInactivityTimer(context, true)
            cache.postSyncValue(this, ShowDialogResult(this))
        } else {
            cache.postSyncValue(this, SourceErrorResult(this, PrintError(13, StringResourceIds.star_print_not_available_error)))
        }
    }

    override fun shouldShow(): Boolean = keepAlive

    override fun disconnect(context: Activity, force: Boolean) {
        // The inactivity timer is cancelled first so it cannot call `disconnect` a second time
        // later.
        resetInactivityTimer(context, false)
        if (!connected) {
            cache.postSyncValue(this, ConnectionCancelled(this))
        } else {
            connection?.let {
                // With a manager present, disconnection is asynchronous, and its outcome is left
                // to `DisconnectCallback`; `connected` is not changed here.
                it.disconnect(DisconnectCallback(this, 0))
            } ?: run {
                connected = false
                connection = null
                cache.postSyncValue(this, ConnectionCancelled(this))
            }
        }
    }

    override fun connect(printer: TicketPrinter?, context: Activity) {
        val permissions = when {
            // From Android 12 (API 31), Bluetooth needs the runtime permissions
            // `BLUETOOTH_CONNECT` and `BLUETOOTH_SCAN`; older versions use `BLUETOOTH`.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            }
            else -> {
                arrayOf(
                    Manifest.permission.BLUETOOTH
                )
            }
        }

        // Check Bluetooth runtime permissions.
        if (permissions.any {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }) {
            // A missing permission and a disabled adapter both post `SourceOnlyResult`, so the
            // receiver cannot tell them apart.
            cache.postSyncValue(this, SourceOnlyResult(this))
            return
        }

        // Check that BT is enabled.
        val bluetoothAdapter = DeviceCapabilities.bluetoothAdapter(application)
        if (bluetoothAdapter?.isEnabled != true) {
            cache.postSyncValue(this, SourceOnlyResult(this))
            return
        }

        if (connected) {
            // An existing connection is reused without contacting the printer.
            cache.postSyncValue(this, DataSourceHolder(this))
            return
        }

        if (connectTimer != null) {
            cache.postSyncValue(this, ConnectionUnavailable(this, PrintError(13, StringResourceIds.star_print_not_ready_error)))
            return
        }

        val callback = StarConnectionCallback(
            this,
            context
        )

        // Abandon the connection attempt once the timeout elapses.
        connectTimer = Observable.timer(
            inactivityTimeoutMillis,
            TimeUnit.MILLISECONDS
        ).subscribe(
            Consumer<Long> {
                // On timeout the callback is flagged, the timer reference is cleared so a later
                // `connect` can start, and the manager reference is dropped.
                context.runOnUiThread {
                    callback.timedOut = true
                    connectTimer?.dispose()
                    connectTimer = null
                    connection = null
                }
            },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION
        )

        // A null printer yields the address `BT:` with nothing after it.
        val connection = StarIoExtManager(
            StarIoExtManager.Type.Standard,
            "BT:${printer?.address ?: ""}",
            context
        )
        // The manager is stored before `connect` starts so that `disconnect` can reach it while
        // the attempt is pending.
        this.connection = connection
        connection.connect(callback)
    }

    override fun print(
        identifier: String,
        jobName: String?,
        adapter: PrintDocumentAdapter,
        context: Context
    ) {
        // This path never reads `adapter`; every call posts `SourceErrorResult` with
        // `ErrorHandler(13)`.
        cache.postSyncValue(
            this,
            SourceErrorResult(this, ErrorHandler(13))
        )
    }

    private fun resetInactivityTimer(activity: Activity, startTimer: Boolean) {
        // Disposing the previous timer keeps at most one countdown pending.
        inactivityTimer?.dispose()

        inactivityTimer = if (startTimer) {
            Observable.timer(
                inactivityTimeoutMillis,
                TimeUnit.MILLISECONDS
            ).subscribe(
                Consumer<Long> {
                    activity.runOnUiThread {
                        // `disconnect` itself disposes the timer and sets it to null, so the two
                        // lines after it repeat that work.
                        disconnect(activity, true)
                        inactivityTimer?.dispose()
                        inactivityTimer = null
                    }
                },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION
            )
        } else {
            null
        }
    }
}
