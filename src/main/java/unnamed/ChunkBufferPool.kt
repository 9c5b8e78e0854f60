/*
 * Hands out chunks by poolKind. Kind 0 always returns the shared DataChunk.EMPTY and accepts only
 * that instance back. Any other kind allocates a new direct BufferChunk of BUFFER_SIZE on each
 * borrow and ignores recycle.
 */
package unnamed

import java.nio.ByteBuffer

class ChunkBufferPool(val poolKind: Int) : ChunkPool {

    private fun reset() = Unit
    private fun release() = Unit

    override fun close() {
    }

    override fun borrow(): Any {
        return when (poolKind){
            0 -> DataChunk.EMPTY
            else -> {
                val buffer = ByteBuffer.allocateDirect(BUFFER_SIZE)
                BufferChunk(buffer)
            }
        }
    }

    override fun recycle(instance: Any) {
        when (poolKind){
            0 -> {
                // A non-DataChunk fails this cast before the require runs.
                instance as DataChunk
                require(instance === DataChunk.EMPTY) { "Only ChunkBuffer.Empty instance could be recycled." }
            }
        }
    }
}
