/*
 * A CardReaderEvent that carries a list of reader entries, each one a string paired with a flag.
 */
package unnamed

class ReadersEvent(val readers: List<Pair<String, Boolean>>) : CardReaderEvent()
