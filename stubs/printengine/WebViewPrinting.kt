// Stand-in for the web engine's printing (a renderer, not rebuilt): Robolectric's WebView has no engine, so its
// createPrintDocumentAdapter gives nothing. This shadow of WebView (registered in src/test/resources/robolectric.properties,
// as Robolectric is the host) hands out an adapter that lays the text of the HTML last loaded into the view out as
// lines of 12-point Helvetica on PDF pages of the media size it is laid out for, written with PDFBox.
package printengine

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.webkit.WebView
import java.io.FileOutputStream
import java.io.IOException
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.pdmodel.common.PDRectangle
import org.apache.pdfbox.pdmodel.font.PDType1Font
import org.apache.pdfbox.pdmodel.font.Standard14Fonts
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

@Implements(WebView::class)
class WebViewPrinting : ShadowWebView() {
    @Implementation
    protected fun createPrintDocumentAdapter(documentName: String): PrintDocumentAdapter =
        HtmlPrintAdapter(documentName, lastLoadDataWithBaseURL?.data ?: lastLoadData?.data ?: "")
}

class HtmlPrintAdapter(private val name: String, private val html: String) : PrintDocumentAdapter() {
    private var media: PrintAttributes.MediaSize = PrintAttributes.MediaSize.ISO_A4

    override fun onLayout(old: PrintAttributes?, new: PrintAttributes, cancel: CancellationSignal?, callback: LayoutResultCallback, extras: Bundle?) {
        media = new.mediaSize ?: media
        callback.onLayoutFinished(PrintDocumentInfo.Builder(name).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true)
    }

    override fun onWrite(pages: Array<out PageRange>?, destination: ParcelFileDescriptor?, cancel: CancellationSignal?, callback: WriteResultCallback) {
        try {
            PDDocument().use { document ->
                layOut(document)
                document.save(FileOutputStream(destination!!.fileDescriptor))
            }
            callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
        } catch (e: IOException) {
            callback.onWriteFailed(e.message)
        }
    }

    private fun layOut(document: PDDocument) {
        val font = PDType1Font(Standard14Fonts.FontName.HELVETICA)
        val size = 12f
        val margin = 8f
        val box = PDRectangle(media.widthMils * 72f / 1000, media.heightMils * 72f / 1000)
        val width = box.width - 2 * margin
        fun fits(text: String) = font.getStringWidth(text) / 1000 * size <= width
        // Words go on a line while they fit; a word wider than the line is cut.
        val lines = text().flatMap { paragraph ->
            val wrapped = mutableListOf<String>()
            var line = ""
            for (word in paragraph.split(' ')) {
                val joined = if (line.isEmpty()) word else "$line $word"
                if (fits(joined)) { line = joined; continue }
                if (line.isNotEmpty()) wrapped += line
                line = word
                while (!fits(line) && line.length > 1) {
                    var cut = line.length - 1
                    while (cut > 1 && !fits(line.substring(0, cut))) cut--
                    wrapped += line.substring(0, cut)
                    line = line.substring(cut)
                }
            }
            wrapped + line
        }
        val perPage = ((box.height - 2 * margin) / (size * 1.2f)).toInt().coerceAtLeast(1)
        for (chunk in lines.chunked(perPage).ifEmpty { listOf(emptyList()) }) {
            val page = PDPage(box)
            document.addPage(page)
            PDPageContentStream(document, page).use { content ->
                content.beginText()
                content.setFont(font, size)
                content.setLeading(size * 1.2f)
                content.newLineAtOffset(margin, box.height - margin - size)
                chunk.forEach { content.showText(it); content.newLine() }
                content.endText()
            }
        }
    }

    /** The paragraphs of the HTML's text: block tags break lines, other tags are dropped, entities decoded. */
    private fun text(): List<String> {
        val blocks = Regex("""<(br|/?p|/?div|/?h[1-6]|/?li|/?tr|/?table)\b[^>]*>""", RegexOption.IGNORE_CASE)
        val text = html
            .replace(Regex("""<(head|style|script)\b.*?</\1\s*>""", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL)), "")
            .replace(Regex("""\s+"""), " ")
            .replace(blocks, "\n")
            .replace(Regex("<[^>]*>"), "")
            .replace(Regex("""&#(\d+);""")) { it.groupValues[1].toInt().toChar().toString() }
            .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&")
        // Helvetica's WinAnsi encoding has no other characters.
        return text.lines().map { line ->
            line.trim().replace(Regex(" +"), " ").map { if (it.code in 32..126 || it.code in 160..255) it else '?' }.joinToString("")
        }.filter { it.isNotEmpty() }
    }
}
