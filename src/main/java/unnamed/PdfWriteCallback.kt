/*
 * Passes print write results to two lambdas: a finished write calls onSuccess, and a failed one
 * calls onFailure with the message wrapped in an Error, or null if there is none.
 */
package unnamed

import android.print.PageRange
import android.print.PrintDocumentAdapter

class PdfWriteCallback(val onSuccess: () -> Unit, val onFailure: (Error) -> Unit) : PrintDocumentAdapter.WriteResultCallback() {

    public override fun onWriteFailed(error: CharSequence?) {
        super.onWriteFailed(error)
        onFailure.invoke(Error(error?.toString()))
    }

    public override fun onWriteFinished(pages: Array<PageRange>) {
        super.onWriteFinished(pages)
        onSuccess.invoke()
    }
}
