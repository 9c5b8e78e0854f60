package com.cynoza.bocasdk.model

/**
 * A ticket stock, in inches (width x length, landscape).
 */
enum class BocaStockSize(private val width: Double, private val length: Double) {
    CONCERT(5.5, 2.0);

    /** Width and height in inches as the ticket lies in the given orientation. */
    fun size(orientation: BocaOrientation): Pair<Double, Double> = when (orientation) {
        BocaOrientation.Landscape -> width to length
        BocaOrientation.Portrait -> length to width
    }

    /** The stock's length in dots at the given resolution. */
    fun dots(resolution: BocaResolution): Int = (length * resolution.value).toInt()
}
