/*
 * Keeps direct ByteBuffers of one fixed size on a pool base class: F allocates a new direct buffer
 * of bufferSize bytes, and r clears a buffer and sets it to big-endian order.
 */
package unnamed

import java.nio.ByteBuffer
import java.nio.ByteOrder

class DirectByteBufferPool(capacity: Int, val bufferSize: Int) : io.ktor.utils.io.pool.a(capacity) {

    public override fun F(): Any {
        val allocateDirect: ByteBuffer = ByteBuffer.allocateDirect(bufferSize)!!
        return allocateDirect
    }

    public override fun H(instance: Any) {
        val byteBuffer: ByteBuffer = instance as ByteBuffer
        // Throws IllegalStateException if the buffer's capacity is not bufferSize or if the buffer
        // is heap-backed.
        check(byteBuffer.capacity() == bufferSize) { "Check failed." }
        check(byteBuffer.isDirect) { "Check failed." }
    }

    public override fun r(instance: Any): Any {
        val byteBuffer: ByteBuffer = instance as ByteBuffer
        byteBuffer.clear()
        byteBuffer.order(ByteOrder.BIG_ENDIAN)
        return byteBuffer
    }
}
