package unnamed

/**
 * One pixel's channels, 0..255 each.
 */
data class PixelColor(val red: Int, val green: Int, val blue: Int, val alpha: Int)
