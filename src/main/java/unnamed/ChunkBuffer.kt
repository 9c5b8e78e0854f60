package unnamed

import java.io.Closeable
import java.nio.ByteBuffer

/**
 * Chunked byte buffer. Has a [head] of the linked list of [EmptyChunk] instances,
 * which are taken from and returned to [pool].
 *
 * @property head is the first [EmptyChunk] in the linked list. Could be the same instance as [tail]
 * @property pos is the write position in the tail chunk
 * @property limit is the limit of the tail chunk
 * @property start is the read position of the tail chunk when it was attached
 * @property byteCount is a number of bytes written into the chunks before the tail.
 */
abstract class ChunkBuffer(
    val pool: ChunkPool
) : Appendable, Closeable {

    /**
     * A null head means no chunks are attached; head and tail are set and cleared together.
     */
    var head: EmptyChunk? = null
    var tail: EmptyChunk? = null
    var pos: Int = 0
    var limit: Int = 0
    var start: Int = 0

    /**
     * Number of bytes written into the chunks before the tail
     */
    var byteCount: Int = 0

    /**
     * Memory of the current tail chunk
     */
    var memory: ByteBuffer = EmptyBuffers.empty

    /**
     * Syncs [pos] with the write position of the tail chunk, if there is one
     */
    fun updateTailPosition() {
        tail?.let { pos = it.writePosition }
    }

    /**
     * Release the buffer resources.
     */
    override fun close() {
        // An empty buffer has nothing to release.
        val head = detachHead() ?: return

        var chunk: EmptyChunk? = head
        try {
            do {
                chunk = chunk!!.nextChunk()
            } while (chunk != null)
        } finally {
            var current = head
            while (true) {
                // The next link is captured and cleared before the chunk goes back to the pool, so
                // the walk survives release.
                val next = current.cleanNext()
                current.release(pool)
                current = next ?: break
            }
        }
    }

    fun prepareTail(minSize: Int): EmptyChunk {
        val tailLocal = tail
        // The current tail is reused only when it has at least minSize bytes left. For example,
        // limit 4096, pos 4000 and minSize 100 borrow a new chunk.
        if (limit - pos >= minSize && tailLocal != null) {
            tailLocal.commitWritten(pos)
            return tailLocal
        }

        val nextTail = pool.borrow() as EmptyChunk
        nextTail.resetForWrite()

        // The borrowed chunk must be standalone, or appending it would splice in a foreign chain.
        check(nextTail.nextChunk() == null) { "It should be a single buffer chunk." }

        if (tailLocal == null) {
            head = nextTail
            byteCount = 0
        } else {
            tailLocal.appendNext(nextTail)
            // The old tail's write position is committed before the cursor moves to the new chunk.
            tailLocal.commitWritten(pos)

            // The finished tail's bytes, pos minus start, join the count of bytes before the new
            // tail.
            byteCount += pos - start
        }

        tail = nextTail
        byteCount += 0

        memory = nextTail.memory
        pos = nextTail.writePosition
        start = nextTail.readPosition
        limit = nextTail.limit

        return nextTail
    }

    fun detachHead(): EmptyChunk? {
        val currentHead = head ?: return null

        // Pending writes are committed to the tail so the returned chain holds every written byte.
        tail?.commitWritten(pos)

        head = null
        tail = null
        pos = 0
        limit = 0
        start = 0
        // All cursor state is reset, so the buffer reads as empty until prepareTail runs again.
        byteCount = 0
        memory = EmptyBuffers.empty

        return currentHead
    }
}
