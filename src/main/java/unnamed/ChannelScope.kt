/*
 * Pairs a coroutine scope, to which it delegates, with an output channel.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ChannelScope(
    scope: CoroutineScope,
    val channel: OutputByteChannel
) : CoroutineScope by scope, ChannelWriterScope
