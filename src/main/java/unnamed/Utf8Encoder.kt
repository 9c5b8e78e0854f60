/*
 * Encodes a slice of a CharSequence as UTF-8 into a ByteBuffer with absolute puts, so the buffer's
 * position is never used. It stops when either the chars or the byte window run out. A fast loop
 * copies leading ASCII. A general loop encodes any char while at least four bytes remain, and a
 * tail loop checks each code point's size against the remaining bytes before writing it. The
 * result packs the chars read and the bytes written into one Int.
 */
package unnamed

import java.nio.ByteBuffer

/*
    String charset encoding implementation
 */

object Utf8Encoder {
    fun encodeUtf8Partial(
        buf: ByteBuffer,
        text: CharSequence,
        startIndex: Int,
        endIndex: Int,
        byteStartIndex: Int,
        byteEndIndex: Int
    ): Int {
        // The char count is capped at 65535 and the byte end index at 65535, so both counts fit
        // their 16-bit halves of the result; for example, 5 chars read and 7 bytes written return
        // 0x00050007.
        val limit = minOf(endIndex, startIndex + 65535)
        val byteLimit = minOf(byteEndIndex, 65535)
        var sIx = startIndex
        var dIx = byteStartIndex

        while (dIx < byteLimit && sIx < limit) {
            val ch = text[sIx].code
            val chInt = ch.toUShort().toInt()

            // The 0xFF80 mask is zero only for codes 0 to 0x7F.
            if (chInt and 0xFF80 == 0) { // ASCII -> 1 byte size
                buf.put(dIx++, ch.toByte())
                sIx++
                continue
            }

            // topByteIx - dIx > 0 means dIx <= byteLimit - 4, so at least four bytes are free and
            // any code point fits without a size check.
            val topByteIx = byteLimit - 3 // 4 bytes
            while (topByteIx - dIx > 0 && sIx < limit) {
                val previousIx = sIx++
                val high = text[previousIx].code
                // An unpaired high surrogate becomes '?' and the following char is not consumed. A
                // lone low surrogate fails this test and is encoded as a three-byte sequence.
                val code = if (high.toChar().isHighSurrogate()) {
                    if (sIx != limit && text[sIx].isLowSurrogate()) {
                        // 55232 is 0xD800 minus 0x40, so subtracting it and shifting by 10 adds
                        // 0x10000 as well. For high 0xD83D and low 0xDE00, this gives (0x7D shl
                        // 10) or 0x200 = 0x1F600.
                        val low = text[sIx++].code
                        (high - 55232 shl 10) or
                            (low - Char.MIN_LOW_SURROGATE.code)
                    } else { // high surrogate at the end or followed by a non-low surrogate
                        '?'.code // invalid surrogate
                    }
                } else
                    high

                // code is a code point encoded in 1 to 4 bytes
                when (code) {
                    in 0..0x7f -> { // 0xxxxxxx
                        buf.put(dIx, code.toByte())
                        dIx++
                    }

                    in 0x80..0x7ff -> { // 110xxxxx 10xxxxxx
                        buf.put(dIx, (0xC0 or ((code shr 6) and 0x1F)).toByte())
                        buf.put(dIx + 1, (0x80 or (code and 0x3F)).toByte())
                        dIx += 2
                    }

                    in 0x800..0xffff -> { // 1110xxxx 10xxxxxx 10xxxxxx
                        // For example, U+20AC is written as 0xE2 0x82 0xAC.
                        buf.put(dIx, (0xE0 or ((code shr 12) and 0x0F)).toByte())
                        buf.put(dIx + 1, (0x80 or ((code shr 6) and 0x3F)).toByte())
                        buf.put(dIx + 2, (0x80 or (code and 0x3F)).toByte())
                        dIx += 3
                    }

                    in 0x10000..0x10FFFF -> { // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                        buf.put(dIx, (0xF0 or ((code shr 18) and 7)).toByte())
                        buf.put(dIx + 1, (0x80 or ((code shr 12) and 0x3F)).toByte())
                        buf.put(dIx + 2, (0x80 or ((code shr 6) and 0x3F)).toByte())
                        buf.put(dIx + 3, (0x80 or (code and 0x3F)).toByte())
                        dIx += 4
                    }

                    else -> malformedCodePoint(code)
                }
            }
            // The tail loop runs only when the general loop stopped with exactly three bytes left
            // before byteLimit.
            if (dIx == topByteIx) { // terminal processing of the last chars
                while (true) {
                    val byteRemaining = byteLimit - dIx
                    if (byteRemaining <= 0) break // end of buffer
                    if (sIx >= limit) break // end of chars

                    val previousIx = sIx++
                    val high = text[previousIx].code
                    val code = if (high.toChar().isHighSurrogate()) {
                        if (sIx != limit && text[sIx].isLowSurrogate()) {
                            val low = text[sIx++].code
                            (high - 55232 shl 10) or
                                (low - Char.MIN_LOW_SURROGATE.code)
                        } else { // high surrogate at the end or followed by a non-low surrogate
                            '?'.code // invalid surrogate
                        }
                    } else
                        high

                    // The size is found before any byte is written, so a code point that would
                    // cross byteLimit is not split. For example, with 1 byte left, U+00E9 (2
                    // bytes) stops the loop.
                    val byteSize = when (code) {
                        in 0..0x7f -> 1
                        in 0x80..0x7ff -> 2
                        in 0x800..0xffff -> 3
                        in 0x10000..0x10FFFF -> 4
                        else -> malformedCodePoint(code)
                    }

                    if (byteSize > byteRemaining) {
                        sIx-- // so we re-read the char next time
                        break // end of buffer
                    }

                    // enough bytes remain for this code point
                    when (code) {
                        in 0..0x7f -> { // 0xxxxxxx
                            buf.put(dIx++, code.toByte())
                        }

                        in 0x80..0x7ff -> { // 110xxxxx 10xxxxxx
                            buf.put(dIx++, (0xC0 or ((code shr 6) and 0x1F)).toByte())
                            buf.put(dIx++, (0x80 or (code and 0x3F)).toByte())
                        }

                        in 0x800..0xffff -> { // 1110xxxx 10xxxxxx 10xxxxxx
                            buf.put(dIx++, (0xE0 or ((code shr 12) and 0x0F)).toByte())
                            buf.put(dIx++, (0x80 or ((code shr 6) and 0x3F)).toByte())
                            buf.put(dIx++, (0x80 or (code and 0x3F)).toByte())
                        }

                        in 0x10000..0x10FFFF -> { // 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
                            buf.put(dIx++, (0xF0 or ((code shr 18) and 7)).toByte())
                            buf.put(dIx++, (0x80 or ((code shr 12) and 0x3F)).toByte())
                            buf.put(dIx++, (0x80 or ((code shr 6) and 0x3F)).toByte())
                            buf.put(dIx++, (0x80 or (code and 0x3F)).toByte())
                        }

                        else -> malformedCodePoint(code)
                    }
                }
            }
            // After the first non-ASCII char the method always ends here, so the outer loop
            // repeats only for ASCII chars.
            break
        }

        // upper 16 bits: chars read, lower 16 bits: bytes written
        return ((sIx - startIndex).toUShort().toInt() shl 16) or
            (dIx - byteStartIndex).toUShort().toInt()
    }

    /**
     * Always throws; the Nothing return type lets it serve as a when branch that must otherwise
     * yield an Int.
     */
    fun malformedCodePoint(code: Int): Nothing {
        throw IllegalArgumentException("Malformed code-point $code found")
    }
}
