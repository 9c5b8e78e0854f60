package unnamed

import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import java.io.File

/**
 * Lays a print document out with the given attributes and writes all its pages as PDF into a file.
 */
class PdfConverter(val attributes: PrintAttributes, val kind: Int) {

    /** The file must exist; success or failure is called once the adapter has written it. */
    fun layoutPrintDocument(adapter: PrintDocumentAdapter, output: File, success: () -> Unit, failure: (Error) -> Unit) {
        adapter.onLayout(null, attributes, null, PdfLayoutCallback(this, output, adapter, success, failure), null)
    }
}
