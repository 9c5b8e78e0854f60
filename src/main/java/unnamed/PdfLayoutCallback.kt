/*
 * After print layout finishes, opens the target file read-write and asks the print adapter to
 * write all pages into it. The result goes to onSuccess or onError, and the descriptor is closed
 * before either callback runs.
 */
package unnamed

import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.util.Log

import java.io.File

class PdfLayoutCallback constructor(
    val owner: PdfConverter,
    val file: File,
    val printAdapter: PrintDocumentAdapter,
    val onSuccess: () -> Unit,
    val onError: (Error) -> Unit
) : PrintDocumentAdapter.LayoutResultCallback() {

    public override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
        var parcelFileDescriptor: ParcelFileDescriptor? = null
        // A missing file is not created here; fd stays null and the error path below runs.
        if (!file.exists()) {
            Log.e(
                "PdfPrint",
                "Failed to open output file"
            )
        } else try {
            parcelFileDescriptor =
                ParcelFileDescriptor.open(this@PdfLayoutCallback.file, ParcelFileDescriptor.MODE_READ_WRITE)
        } catch (e: Exception) {
            Log.e("PdfPrint", "Failed to open ParcelFileDescriptor", e)
        }
        val fd = parcelFileDescriptor
        if (fd == null) {
            onError(Error("Failed to open output file"))
            return
        }
        printAdapter.onWrite(
            arrayOf(PageRange.ALL_PAGES),
            fd,
            CancellationSignal(),
            PdfWriteCallback(
                { runCatching { fd.close() }; onSuccess() },
                { runCatching { fd.close() }; onError(it) }
            )
        )
    }
}
