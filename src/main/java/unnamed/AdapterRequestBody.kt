/*
 * Wraps one of two kinds of upload source as an OkHttp RequestBody, with the integer mode chosen
 * by the constructor deciding every override. Mode 0 passes length and writing through to an
 * existing body and reports the given content type. Mode 1 calls a producer for a ContentChannel
 * on each write and streams it into the sink; it reports no content type and is one-shot.
 */
package unnamed

import io.ktor.client.engine.okhttp.StreamAdapterIOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException

/**
 * Mode 0 keeps the body in value and the media type in extra; mode 1 keeps the optional length in
 * value and the producer in extra, so each cast below relies on this pairing.
 */
class AdapterRequestBody private constructor(
    val mode: Int,
    val value: Any?,
    val extra: Any?
) : RequestBody() {

    constructor(body: RequestBody, definedContentType: MediaType?) : this(0, body, definedContentType)

    constructor(contentLength: Long?, block: () -> ContentChannel) : this(1, contentLength, block)

    override fun contentType(): MediaType? {
        return when (mode) {
            0 -> extra as MediaType?
            else -> null
        }
    }

    /**
     * In mode 1 a null length becomes -1, which OkHttp reads as an unknown length.
     */
    override fun contentLength(): Long {
        return when (mode) {
            0 -> (value as RequestBody).contentLength()
            else -> (value as Long?) ?: -1L
        }
    }

    override fun isOneShot(): Boolean {
        return when (mode) {
            // The producer is invoked again on every write, so only mode 1 declares the body
            // one-shot.
            1 -> true
            else -> super.isOneShot()
        }
    }

    override fun writeTo(sink: BufferedSink) {
        when (mode) {
            0 -> (value as RequestBody).writeTo(sink)
            else -> {
                @Suppress("UNCHECKED_CAST") val producer =
                    extra as () -> ContentChannel
                try {
                    val channel = producer()
                    ChannelInputStream(null, channel).source().use { source ->
                        sink.writeAll(source)
                    }
                } catch (cause: IOException) {
                    // IOExceptions pass through unchanged; any other failure from the producer or
                    // the copy is wrapped so writeTo only throws IOException.
                    throw cause
                } catch (cause: Throwable) {
                    throw StreamAdapterIOException(cause)
                }
            }
        }
    }
}
