/*
 * Reports ticket printer progress by posting result objects into the inherited cache: a connect or
 * disconnect posts at once without touching the printer, and printing goes through the system
 * print service and posts success or an error. Dismissing the print flow logs a PRINT_TICKETS
 * analytics event marked as system printing.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintManager
import com.cynoza.analytics.Analytics
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.extensions.postSyncValue
import com.cynoza.printing.general.TicketPrintingFormat

class TicketPrinterController constructor(@JvmField val analytics: AnalyticsTracker) : BaseCoroutineHost() {

    /**
     * context and isForced are not read; every call posts ConnectionCancelled.
     */
    override fun disconnect(context: Activity, isForced: Boolean) {
        cache.postSyncValue(this, ConnectionCancelled(this))
    }


    /**
     * printer and context are not read; every call posts DataSourceHolder.
     */
    override fun connect(printer: TicketPrinter?, context: Activity) {
        cache.postSyncValue(this, DataSourceHolder(this))
    }

    /**
     * identifier is the job name given to PrintManager with default attributes; jobName is not
     * read.
     */
    override fun print(identifier: String, jobName: String?, adapter: PrintDocumentAdapter, context: Context) {
        try {
            val printManager = context.getSystemService(Context.PRINT_SERVICE) as PrintManager
            printManager.print(identifier, adapter, PrintAttributes.Builder().build())
            // Posted once print returns, which starts the system print flow rather than waiting
            // for the job to finish.
            cache.postSyncValue(this, SourceHolder(this))
        }  catch (e: Exception) {
            // Any exception from getting the service or starting the job posts one error result
            // built with ErrorMessage(13).
            cache.postSyncValue(this, SourceErrorResult(this, ErrorMessage(13)))
        }
    }

    override fun onDismissed(context: Context, printFormatType: String?) {
        val printingFormat = TicketFormatParser.parse(printFormatType)
        analytics.logEvent(
            Analytics.Event.PRINT_TICKETS,
            Bundle().apply {
                // The Star and Boca print flags are always false for this path; isBoca is true
                // only when printFormatType parses to BOCA, and type is always System.
                putString("isStarPrint", "false")
                putString("isBocaPrint", "false")
                putString("isBoca", (printingFormat == TicketPrintingFormat.BOCA).toString())
                putString("type", "System")
            }
        )
    }
}
