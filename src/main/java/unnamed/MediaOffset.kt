package unnamed

/**
 * Pixels kept on each side of a trimmed page.
 */
data class MediaOffset(val top: Int, val bottom: Int, val left: Int, val right: Int)
