/*
 * Runs Star ticket printing for a coroutine host and reports every outcome by posting a result
 * object to cache rather than by returning values. connect checks Bluetooth permissions and
 * adapter state, then stores the current printer's address in selectedAddress. print renders the
 * given PrintDocumentAdapter into a temporary PDF under the app's DCIM external files directory
 * and passes it to PrintPdfAction. logPrintResult and onDismissed send analytics events.
 */
package com.cynoza.printing.stario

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

import com.cynoza.analytics.Analytics
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.data.ticketprinter.TicketPrinterRepository
import com.cynoza.extensions.postSyncValue
import com.cynoza.printing.general.TicketPrintingFormat

import java.io.File

import unnamed.AnalyticsTracker
import unnamed.BaseCoroutineHost
import unnamed.ConnectionCancelled
import unnamed.DataSourceHolder
import unnamed.ErrorMessageProvider
import unnamed.HostContext
import unnamed.PdfConverter
import unnamed.ShowDialogAction
import unnamed.SourceErrorResult
import unnamed.SourceOnlyResult
import unnamed.StringUtils
import unnamed.TicketFormatParser
import unnamed.bluetoothAdapter

class StarTicketPrinter(
    private val application: Application,
    private val analytics: AnalyticsTracker,
    private val ticketPrinterRepository: TicketPrinterRepository
) : BaseCoroutineHost() {
    /**
     * Never reassigned, so shouldShow always returns true.
     */
    private val available = true
    /**
     * Written only by connect, and only after the permission and adapter checks pass.
     */
    internal var selectedAddress = ""

    /**
     * Both arguments are ignored; the call only posts ConnectionCancelled.
     */
    override fun disconnect(context: Activity, failoverEnabled: Boolean) {
        cache.postSyncValue(this, ConnectionCancelled(this))
    }

    override fun logPrintResult(failure: HostContext?, context: Context) {
        // A non-null failure counts as a failed print and its message is logged as the reason;
        // null counts as success.
        if (failure != null) {
            val bundle = Bundle()
            bundle.putString("reason", StringUtils.describe(failure.getMessage(context)))
            analytics.logEvent(Analytics.Event.STAR_PRINT_FAILED, bundle)
        } else {
            analytics.logEvent(Analytics.Event.STAR_PRINT_SUCCEEDED, null)
        }
    }

    override fun connect(printer: TicketPrinter?, context: Activity) {
        // From Android 12 (API S) both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted;
        // earlier versions check only BLUETOOTH.
        val bluetoothPermissions =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                arrayOf(
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN
                )
            else arrayOf(Manifest.permission.BLUETOOTH)

        for (permission in bluetoothPermissions) {
            if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED
            ) {
                // The first missing permission ends the check, and connect posts the same
                // SourceOnlyResult as it does for a missing or disabled adapter.
                cache.postSyncValue(this, SourceOnlyResult(this))
                return
            }
        }

        val bluetoothAdapter = application.bluetoothAdapter()
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
            cache.postSyncValue(this, SourceOnlyResult(this))
        } else {
            // A printer with a null address leaves an empty address here.
            selectedAddress = ticketPrinterRepository.currentTicketPrinter.address ?: ""
            cache.postSyncValue(this, DataSourceHolder(this))
        }
    }

    override fun print(jobName: String, selectedMode: String?, adapter: PrintDocumentAdapter, context: Context) {
        // A null or unparseable mode falls back to the RECEIPT format and its media size.
        val output = TicketFormatParser.parse(selectedMode) ?: TicketPrintingFormat.RECEIPT
        val density = context.resources.displayMetrics.densityDpi
        // Screen density is used for both axes, so a 420 dpi display gives a 420 x 420 resolution.
        val resolution = PrintAttributes.Resolution("pdf", "pdf", density, density)
        val printAttributes = PrintAttributes.Builder()
            .setMediaSize(output.mediaSize())
            .setResolution(resolution)
            .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)
            .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
            .build()

        val pdfConverter = PdfConverter(printAttributes, 20)

        val externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DCIM)
        // Without external storage, an error result is posted and no file is written.
        if (externalFilesDir == null) {
            cache.postSyncValue(this, SourceErrorResult(this, ErrorMessageProvider(13)))
        } else {
            // Each job name gets its own subdirectory, created on first use.
            val targetDirectory = File(externalFilesDir, jobName)

            if (!targetDirectory.exists()) {
                targetDirectory.mkdirs()
            }
            // createTempFile picks a fresh name on every call, so repeated prints of one job do
            // not overwrite each other.
            val targetPdf = File.createTempFile("print_output_", ".pdf", targetDirectory)
            // On success PrintPdfAction receives the file, resolution and format; failures go to
            // PrintErrorHandler.
            pdfConverter.layoutPrintDocument(adapter, targetPdf,
                PrintPdfAction(targetPdf, resolution, output, this, context),
                PrintErrorHandler(this)
            )
        }
    }

    override fun showDialog(context: Activity, jobName: String) {
        cache.postSyncValue(this, ShowDialogAction(this))
    }

    override fun shouldShow(): Boolean {
        return available
    }

    override fun onDismissed(context: Context, selectedMode: String?) {
        val output = TicketFormatParser.parse(selectedMode)
        val bundle = Bundle()
        bundle.putString("isStarPrint", "true")
        bundle.putString("isBocaPrint", "false")
        // True only when the mode parses as BOCA; a null parse logs "false".
        bundle.putString("isBoca", (output == TicketPrintingFormat.BOCA).toString())
        bundle.putString("type", "Star")
        analytics.logEvent(Analytics.Event.PRINT_TICKETS, bundle)
    }
}
