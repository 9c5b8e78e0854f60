/*
 * A ConnectedReaderInfo that carries a reader id and its signal level, both fixed at construction.
 */
package unnamed

class ReaderIdEvent(
    val readerId: String,
    val signalLevel: Float,
) : ConnectedReaderInfo()
