/*
 * Wraps a fresh ByteBuffer as a chunk, passing capacity minus reservedSize to the base class. For
 * example, a 4096-byte buffer through the one-argument constructor gives 4088. The chunk has
 * separate read and write cursors and three IoModeBuffer views, two of which are returned by the
 * view getters.
 */
package unnamed

import java.nio.ByteBuffer

class BufferChunk(backingBuffer: ByteBuffer, reservedSize: Int) :
        BaseBufferChunk(backingBuffer, Unpooled(backingBuffer.capacity() - reservedSize)) {

    constructor(buffer: ByteBuffer) : this(buffer, 8)

    init {
        // The buffer must be untouched (position 0, limit at capacity), so both duplicates below
        // start out covering the whole buffer.
        require(backingBuffer.position() == 0)
        require(backingBuffer.limit() == backingBuffer.capacity())
    }

    /**
     * duplicate shares the bytes but not position or limit, so reads and writes move separate
     * cursors.
     */
    override val writeBuffer: ByteBuffer = backingBuffer.duplicate()
    override val readBuffer: ByteBuffer = backingBuffer.duplicate()

    @JvmField val chunkReader = BufferReader(this)
    @JvmField val primaryView = IoModeBuffer(this, 0)
    @JvmField val secondaryView = IoModeBuffer(this, 2)
    @JvmField val tertiaryView = IoModeBuffer(this, 1)

    override fun getPrimaryView(): BaseBufferChunk = primaryView
    override fun getSecondaryView(): BaseBufferChunk = secondaryView

    override fun toString(): String = "Initial"
}
