package unnamed

import java.io.EOFException

/**
 * Throws EOFException before copying anything when fewer than byteCount bytes remain between
 * offset and limit. The offset advances only after a full copy.
 */
@Throws(EOFException::class)
fun ReadBuffer.readFully(destination: ByteArray, offsetInArray: Int, byteCount: Int) {
    val offsetInBuffer = offset
    if (limit - offsetInBuffer < byteCount) {
        throw EOFException("Not enough bytes to read a byte array of size $byteCount.")
    }

    val byteBuffer = buffer
    // Read-only buffers expose no array, so the copy goes through a duplicate read from the offset.
    if (byteBuffer.hasArray() && !byteBuffer.isReadOnly) {
        System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset() + offsetInBuffer, destination, offsetInArray, byteCount)
    } else {
        byteBuffer.duplicate().apply { position(offsetInBuffer) }.get(destination, offsetInArray, byteCount)
    }
    skip(byteCount)
}
