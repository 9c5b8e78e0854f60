package unnamed

import android.app.Activity
import android.content.Context
import android.print.PrintDocumentAdapter
import com.cynoza.data.ticketprinter.TicketPrinter

/**
 * A printer the app can print tickets on. Each step reports its outcome as a printer event (a
 * ConsumableValueWrapper) posted to the printer's cache rather than returning it.
 */
interface ConnectivityTask {
    /** Gets the printer ready: posts DataSourceHolder when it is, else SourceOnlyResult or an error. */
    fun connect(printer: TicketPrinter?, context: Activity)

    /** Lets the printer go; posts ConnectionCancelled. */
    fun disconnect(context: Activity, force: Boolean)

    /** Asks to print; posts ShowDialogResult when the document may be handed over. */
    fun showDialog(context: Activity, identifier: String)

    /** Prints the adapter's document; format is the ticket format the page names. */
    fun print(identifier: String, format: String?, adapter: PrintDocumentAdapter, context: Context)

    /** Logs the outcome of a print job; a null error is success. */
    fun logPrintResult(error: PrintError?, context: Context)

    /** Whether a progress indicator is shown while this printer works. */
    fun shouldShow(): Boolean

    /** Logs that a print job ended. */
    fun onDismissed(context: Context, format: String?)
}
