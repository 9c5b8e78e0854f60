/*
 * Drives a Boca ticket printer through BocaCommunication. It checks the chosen printer against the
 * SDK protocol, connects or disconnects on the IO dispatcher, and lays a print job out into a
 * temporary PDF before handing it on to print. Outcomes are not returned; each path posts a result
 * object to cache through postSyncValue. The init block subscribes to three streams from boca, and
 * the connected flag set from the connection status decides what connect, disconnect and
 * showDialog do. logPrintResult and onDismissed only report analytics events.
 */
package com.cynoza.printing.boca

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import androidx.core.content.ContextCompat
import com.cynoza.analytics.Analytics.Event
import com.cynoza.bocasdk.internal.BocaCommunication
import com.cynoza.bocasdk.model.BocaProtocol
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.extensions.postSyncValue
import com.cynoza.printing.general.TicketPrintingFormat
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.AnalyticsTracker
import unnamed.BaseCoroutineHost
import unnamed.ConnectingAlert
import unnamed.ConnectionInitiated
import unnamed.CustomPrintingEnabledResult
import unnamed.DeviceCapabilities
import io.reactivex.disposables.CompositeDisposable
import unnamed.ErrorPrintingFormat
import unnamed.FormatsRequired
import unnamed.NoBarcodeScanned
import unnamed.NoInternetConnection
import unnamed.OpenApp
import unnamed.PrintError
import unnamed.PdfConverter
import unnamed.PrintingFailed
import io.reactivex.schedulers.Schedulers
import unnamed.SerialNumberRequired
import unnamed.StringUtils
import unnamed.TicketFormatParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo

class BocaTicketPrinter internal constructor(
    private val application: Application,
    private val analytics: AnalyticsTracker,
    private val ticketPrinterRepository: TicketPrinterRepository,
    internal val boca: BocaCommunication
) : BaseCoroutineHost() {
    /**
     * Within this class it is written only by handleConnectionStatus; connect skips reconnecting
     * when it is true, and disconnect and showDialog branch on it.
     */
    internal var connected = false

    internal var retryCount = 0

    /**
     * Fixed at true, so shouldShow always returns true.
     */
    private val enabled: Boolean = true

    init {
        val compositeDisposable = CompositeDisposable()
        // Each stream is observed on the main thread, so its handler object runs there; every
        // subscription is added to the local CompositeDisposable.
        boca.pageCountSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = BocaTicketPrinter1(this)
            )
            .addTo(compositeDisposable)
        val connection = boca.connection
        connection.connectionStatusStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = BocaTicketPrinter2(this)
            )
            .addTo(compositeDisposable)
        connection.responseStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribeBy(
                onNext = BocaTicketPrinter3(this)
            )
            .addTo(compositeDisposable)
    }

    private fun handleStatusEvent(error: PrintError) {
        cache.postSyncValue(this, NoBarcodeScanned(this, error))
    }

    private fun handleConnectionStatus(isConnected: Boolean) {
        // The flag is updated before the result is posted, so anything that runs from the post
        // reads the new state.
        connected = isConnected
        if (isConnected) {
            cache.postSyncValue(this, ConnectionInitiated(this))
        } else {
            cache.postSyncValue(this, ConnectingAlert(this))
        }
    }

    private fun handlePrinterStatus(error: PrintError) {
        cache.postSyncValue(this, CustomPrintingEnabledResult(this, error))
    }

    override fun connect(ticketPrinter: TicketPrinter?, context: Activity) {
        // A null ticketPrinter falls back to the repository's current printer.
        val printer = ticketPrinter ?: ticketPrinterRepository.currentTicketPrinter
        if (printer.printingType == TicketPrintingType.BOCA_BT) {
            // From Android 12 (API level S), Bluetooth access needs the runtime CONNECT and SCAN
            // permissions; older versions only need BLUETOOTH.
            val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            } else {
                arrayOf(Manifest.permission.BLUETOOTH)
            }

            // The first missing permission posts OpenApp and aborts; no permission is requested
            // here.
            for (permission in permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    cache.postSyncValue(this, OpenApp(this))
                    return
                }
            }

            // A device with no adapter, or with Bluetooth switched off, gets the same OpenApp
            // result.
            val adapter = DeviceCapabilities.bluetoothAdapter(application)
            if (adapter == null || !adapter.isEnabled) {
                cache.postSyncValue(this, OpenApp(this))
                return
            }
        }
        val printerType = printer.printingType
        val address = printer.address
        // The SDK protocol must match the saved printer type. For example, a WiFi protocol with a
        // BOCA_BT printer, or any printer without an address, posts SerialNumberRequired and does
        // not connect. The Bluetooth checks above run first, so a Bluetooth printer missing
        // permissions gets OpenApp even when the types differ.
        val type = when (boca.protocol) {
            BocaProtocol.WiFi -> TicketPrintingType.BOCA_WIFI
            BocaProtocol.Bluetooth -> TicketPrintingType.BOCA_BT
        }
        if (type != printerType || address.isNullOrEmpty()) {
            cache.postSyncValue(this, NoBarcodeScanned(this, SerialNumberRequired(13)))
            return
        }

        // Already connected: the success result is posted again instead of opening a second
        // connection.
        if (connected) {
            cache.postSyncValue(this, ConnectionInitiated(this))
            return
        }
        // connect returns at once; the attempt runs on Dispatchers.IO in this host's scope.
        launch(Dispatchers.IO) {
            connectTo(address)
        }
    }

    override fun disconnect(context: Activity, nextConnectionFailed: Boolean) {
        // Without a connection nothing is torn down, and ConnectingAlert is posted, the same
        // result handleConnectionStatus posts for a lost connection.
        if (connected) {
            launch(Dispatchers.IO) {
                disconnectFrom(nextConnectionFailed)
            }
        } else {
            cache.postSyncValue(this, ConnectingAlert(this))
        }
    }

    override fun shouldShow(): Boolean = enabled

    override fun showDialog(context: Activity, identifier: String) {
        // No dialog is built here; the connection state alone picks which result is posted.
        if (connected) {
            cache.postSyncValue(this, PrintingFailed(this))
        } else {
            cache.postSyncValue(this, NoBarcodeScanned(this, NoInternetConnection(13)))
        }
    }

    override fun print(identifier: String, format: String?, adapter: PrintDocumentAdapter, context: Context) {
        val ticketFormat = TicketFormatParser.parse(format)
        // Only the BOCA format goes on; any other parsed format posts FormatsRequired and nothing
        // is laid out.
        if (ticketFormat !== TicketPrintingFormat.BOCA) {
            cache.postSyncValue(this, NoBarcodeScanned(this, FormatsRequired()))
            return
        }
        val logFormat = TicketPrintingFormat.BOCA
        // The PDF resolution follows the screen density in both directions, e.g. 420 x 420 dpi on
        // a 420-dpi display.
        val dpi = context.resources.displayMetrics.densityDpi
        val resolution = PrintAttributes.Resolution("pdf", "pdf", dpi, dpi)
        val attrs =
            PrintAttributes.Builder()
                .setMediaSize(logFormat.mediaSize())
                .setResolution(resolution)
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()
        val guideline = PdfConverter(attrs, 20)
        // getExternalFilesDir returns null when shared storage is unavailable; that case posts
        // ErrorPrintingFormat.
        val originalFile = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
        if (originalFile == null) {
            cache.postSyncValue(this, CustomPrintingEnabledResult(this, ErrorPrintingFormat(13)))
            return
        }
        // Read now and passed to the layout callback, so the job prints to the printer that was
        // current when print was called.
        val currentTicketPrinter = ticketPrinterRepository.currentTicketPrinter
        // Each identifier gets its own folder under the app's DCIM directory. createTempFile adds
        // a unique name, so repeated prints of one identifier do not overwrite each other.
        val localFile = File(originalFile, identifier)
        if (!localFile.exists()) {
            localFile.mkdirs()
        }
        val newFile = File.createTempFile("print_output_", ".pdf", localFile)
        guideline.layoutPrintDocument(
            adapter,
            newFile,
            // Printing starts only after the layout callback fires; the page data is sent off the
            // main thread.
            BocaTicketPrinterPrint1(this, currentTicketPrinter, newFile),
            BocaTicketPrinterPrint2(this)
        )
    }

    /**
     * A null error counts as success; otherwise the error message, converted by StringUtils, is
     * sent as the reason parameter.
     */
    override fun logPrintResult(error: PrintError?, context: Context) {
        if (error != null) {
            val params = Bundle()
            params.putString("reason", StringUtils.toAnalyticsValue(error.getMessage(context)))
            analytics.logEvent(Event.BOCA_PRINT_FAILED, params)
        } else {
            analytics.logEvent(Event.BOCA_PRINT_SUCCEEDED, null)
        }
    }

    override fun onDismissed(context: Context, ticketIdFormat: String?) {
        val isBoca = TicketFormatParser.parse(ticketIdFormat) == TicketPrintingFormat.BOCA

        val params = Bundle()
        // isStarPrint and isBocaPrint are constants here. Only isBoca and type vary, and type
        // comes from the SDK protocol rather than the saved printer.
        params.putString("isStarPrint", false.toString())
        params.putString("isBocaPrint", true.toString())
        params.putString("isBoca", isBoca.toString())
        params.putString("type", when (boca.protocol) {
            BocaProtocol.Bluetooth -> "BocaBT"
            BocaProtocol.WiFi -> "BocaWF"
        })
        analytics.logEvent(Event.PRINT_TICKETS, params)
    }
}
