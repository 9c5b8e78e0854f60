// Stand-in for the platform's PDF renderer (a renderer, not rebuilt): android.graphics.pdf.PdfRenderer runs on native
// code that Robolectric lacks. These shadows of PdfRenderer and its Page (registered in
// src/test/resources/robolectric.properties, as Robolectric is the host) hand the work on to PDFBox: the document is read
// from the descriptor, a page's size is its media box in points, and render draws the page over the bitmap's pixels,
// scaled to fill it (the app passes no clip or transform).
package printengine

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import java.awt.image.BufferedImage
import java.io.FileInputStream
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.rendering.PDFRenderer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@Implements(PdfRenderer::class)
class PdfRendering {
    @RealObject
    private lateinit var realRenderer: PdfRenderer
    private lateinit var input: ParcelFileDescriptor
    internal lateinit var document: PDDocument

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        this.input = input
        // The stream is not closed: the descriptor stays the caller's until close().
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    protected fun getPageCount(): Int = document.numberOfPages

    @Implementation
    protected fun openPage(index: Int): PdfRenderer.Page {
        require(index in 0 until document.numberOfPages) { "Invalid page index" }
        return ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, realRenderer),
            ClassParameter.from(Int::class.javaPrimitiveType, index)
        )
    }

    @Implementation
    protected fun close() {
        document.close()
        input.close()
    }
}

@Implements(PdfRenderer.Page::class)
class PdfRenderingPage {
    private lateinit var renderer: PdfRendering
    private var index = 0

    @Implementation
    protected fun __constructor__(owner: PdfRenderer, index: Int) {
        renderer = Shadow.extract(owner)
        this.index = index
    }

    @Implementation
    protected fun getIndex(): Int = index

    @Implementation
    protected fun getWidth(): Int = renderer.document.getPage(index).mediaBox.width.toInt()

    @Implementation
    protected fun getHeight(): Int = renderer.document.getPage(index).mediaBox.height.toInt()

    @Implementation
    protected fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) {
        require(destination.config == Bitmap.Config.ARGB_8888) { "Unsupported pixel format" }
        val width = destination.width
        val height = destination.height
        // PDFBox clears the page to the background first: the page is drawn on a clear image, then over the bitmap.
        val page = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        val pageGraphics = page.createGraphics()
        try {
            pageGraphics.background = java.awt.Color(0, 0, 0, 0)
            PDFRenderer(renderer.document).renderPageToGraphics(index, pageGraphics, width.toFloat() / getWidth(), height.toFloat() / getHeight())
        } finally {
            pageGraphics.dispose()
        }
        val pixels = IntArray(width * height)
        destination.getPixels(pixels, 0, width, 0, 0, width, height)
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
        image.setRGB(0, 0, width, height, pixels, 0, width)
        val graphics = image.createGraphics()
        graphics.drawImage(page, 0, 0, null)
        graphics.dispose()
        image.getRGB(0, 0, width, height, pixels, 0, width)
        destination.setPixels(pixels, 0, width, 0, 0, width, height)
    }

    @Implementation
    protected fun close() {
    }
}
