/*
 * Splits a type/subtype string and scores how closely two values match.
 */
package unnamed

class MimeType(mimeType: String) : Comparable<MimeType> {
    val subtype: String
    val type: String

    init {
        val strArr = Regex("/").split(mimeType, 0)
        // Drop trailing empty segments
        var parts: List<String> = emptyList()
        if (!strArr.isEmpty()) {
            val listIterator = strArr.listIterator(strArr.size)
            while (listIterator.hasPrevious()) {
                if (listIterator.previous().length != 0) {
                    // take keeps everything up to the last non-empty segment, so "text/html/"
                    // splits into three parts and two are kept.
                    parts = strArr.take(listIterator.nextIndex() + 1)
                    break
                }
            }
        }
        // Throws IndexOutOfBoundsException unless a non-empty segment follows the first slash, as
        // with "text" or "text/".
        type = parts[0]
        subtype = parts[1]
    }

    override fun compareTo(other: MimeType): Int {
        var i = 0
        // Equal types add 2 and equal subtypes add 1: text/html against text/plain gives 2, and
        // two equal values give 3.
        if (type == other.type) {
            i = 0 + 2
        }
        return if (subtype == other.subtype) i + 1 else i
    }
}
