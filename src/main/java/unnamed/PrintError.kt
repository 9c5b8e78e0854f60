package unnamed

import android.content.Context
import androidx.annotation.StringRes

/**
 * Why a print job or a printer check failed, as the text shown to the user.
 */
open class PrintError(val kind: Int, @StringRes private val messageRes: Int = StringResourceIds.printing_unknown_error) {
    fun getMessage(context: Context): String = context.getString(messageRes)
}

typealias HostContext = PrintError
typealias ErrorHandler = PrintError
typealias ErrorMessage = PrintError
typealias ErrorMessageProvider = PrintError
typealias Handler = PrintError
typealias ErrorPrintingFormat = PrintError

/** The printer's type or address doesn't suit this printer. */
class SerialNumberRequired(kind: Int) : PrintError(kind, StringResourceIds.printer_error_unsupported_printer_type)

/** The printer is not connected. */
class NoInternetConnection(kind: Int) : PrintError(kind, StringResourceIds.general_print_not_available_error)

/** The page asks for a ticket format this printer can't print. */
class FormatsRequired : PrintError(13, StringResourceIds.printer_error_unsupported_ticket_format)
