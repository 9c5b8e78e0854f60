/*
 * Wraps a BufferChunk over the same backing buffer and capacity. Depending on mode, each buffer or
 * view getter either returns the matching field of source or falls back to the base class. Modes
 * 0, 1 and 2 each redirect a different set of getters.
 */
package unnamed

import java.nio.ByteBuffer

class IoModeBuffer(val source: BufferChunk, val mode: Int) : BaseBufferChunk(
    source.backingBuffer,
    source.capacity
) {
   override val primaryBuffer: ByteBuffer
      get() = when (mode) {
         // Modes 0 and 1 return the source's writeBuffer here. Mode 2 and any other value use the
         // base buffer.
         0, 1 -> source.writeBuffer
         else -> super.primaryBuffer
      }

   override val secondaryBuffer: ByteBuffer
      get() = when (mode) {
         1, 2 -> source.readBuffer
         else -> super.secondaryBuffer
      }

   override val tertiaryView: BaseBufferChunk
      get() = when (mode) {
         2 -> source.tertiaryView
         else -> super.tertiaryView
      }

   override val quaternaryView: BaseBufferChunk
      get() = when (mode) {
         0 -> source.tertiaryView
         else -> super.quaternaryView
      }

   override val linkedView: BaseBufferChunk
      get() = when (mode) {
         // The mode picks which source view to link: chunkReader for 0, secondaryView for 1. Any
         // other mode keeps the base link.
         0 -> source.chunkReader
         1 -> source.secondaryView
         else -> super.linkedView
      }

   override val peerView: BaseBufferChunk
      get() = when (mode) {
         1 -> source.primaryView
         2 -> source.chunkReader
         else -> super.peerView
      }

   override fun toString(): String {
      // Any mode other than 0 or 1, including negative values, reports "Writing".
      return when (mode) {
         0 -> "Reading"
         1 -> "Reading+Writing"
         else -> "Writing"
      }
   }
}
