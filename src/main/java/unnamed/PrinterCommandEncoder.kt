package unnamed

import com.cynoza.bocasdk.model.BocaOrientation
import com.cynoza.bocasdk.model.BocaPath

/**
 * Turns a 1-bit BMP into Boca FGL commands for the given path and orientation; scale, width, height and the
 * portrait margin in dots follow.
 */
interface PrinterCommandEncoder {
    fun convert(data: ByteArray, path: BocaPath, orientation: BocaOrientation, scale: Int, width: Int, height: Int, margin: Int): ByteArray
}
