/*
 * Bundles print settings and derives a pixel size from them. hashCode and toString also fold in
 * two flags that are always true, scale to stock size and dither, although neither is a property.
 * equals remains the generated data-class version over the five properties.
 */
package unnamed

import com.cynoza.bocasdk.model.BocaOrientation
import com.cynoza.bocasdk.model.BocaPath
import com.cynoza.bocasdk.model.BocaResolution
import com.cynoza.bocasdk.model.BocaStockSize

data class BocaConfiguration(
    val path: BocaPath,
    val orientation: BocaOrientation,
    val resolution: BocaResolution,
    val stockSize: BocaStockSize,
    val scalingFactor: Int,
) {

    /**
     * Each dimension is the stock size for the current orientation, times the resolution value,
     * divided by scalingFactor, then truncated. For example, a stock of 8 by 3 with resolution
     * value 200 and factor 2 gives (800, 300). With a scalingFactor of 0 and a positive product,
     * the double becomes infinite and toInt clamps it to Int.MAX_VALUE instead of throwing.
     */
    val scaledSize: Pair<Int, Int>
        get() {
            val stockSize = stockSize.size(orientation)
            val resolutionValue = resolution.value.toDouble()
            val paperWidth = (stockSize.first.toDouble() * resolutionValue / scalingFactor).toInt()
            val paperHeight = (stockSize.second.toDouble() * resolutionValue / scalingFactor).toInt()
            return paperWidth to paperHeight
        }

    // Scaling to the stock size and dithering are always enabled.
    override fun hashCode(): Int {
        var result = path.hashCode()
        result = result * 31 + orientation.hashCode()
        result = result * 31 + resolution.hashCode()
        result = result * 31 + stockSize.hashCode()
        result = result * 31 + scalingFactor.hashCode()
        result = result * 31 + true.hashCode()
        result = result * 31 + true.hashCode()
        return result
    }

    override fun toString(): String {
        return "BocaConfiguration(path=$path, orientation=$orientation, resolution=$resolution, stockSize=$stockSize, scalingFactor=$scalingFactor, scaleToStockSize=true, dither=true)"
    }

    companion object {

        /**
         * This is one shared instance. Because the class is a data class, variants are made with
         * copy rather than by changing this object.
         */
        @JvmField
        val DEFAULT: BocaConfiguration = BocaConfiguration(
            path = BocaPath.P1,
            orientation = BocaOrientation.Landscape,
            resolution = BocaResolution.X200,
            stockSize = BocaStockSize.CONCERT,
            scalingFactor = 2,
        )

    }

}
