/*
 * Shared zero-length ByteBuffer and ChunkLimit built with 0, for callers needing empty values.
 */
package unnamed

import java.nio.ByteBuffer

@JvmField val emptyBuffer: ByteBuffer = ByteBuffer.allocate(0)
@JvmField val emptyPayload = ChunkLimit(0)
