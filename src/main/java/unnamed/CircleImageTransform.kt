/*
 * Picasso transformation that crops a bitmap to its centred square and draws that square as an
 * anti-aliased circle on a new ARGB_8888 bitmap.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

class CircleImageTransform : Transformation {
    override fun transform(source: Bitmap): Bitmap {
        val leastPart = Math.min(source.width, source.height)
        // dy is the horizontal offset and dx the vertical one. For a 300x200 source, leastPart is
        // 200, dy is 50 and dx is 0, so the shader shifts left by 50 and the middle 200 columns
        // fill the circle.
        val dy = (source.width - leastPart) / 2
        val dx = (source.height - leastPart) / 2
        val bitmap = Bitmap.createBitmap(leastPart, leastPart, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        if (dy != 0 || dx != 0) {
            val matrix = Matrix()
            matrix.setTranslate((-dy).toFloat(), (-dx).toFloat())
            shader.setLocalMatrix(matrix)
        }
        paint.setShader(shader)
        paint.setAntiAlias(true)
        val r = leastPart / 2.0f
        canvas.drawCircle(r, r, r, paint)
        // Picasso expects the source to be recycled when a different bitmap is returned.
        source.recycle()
        return bitmap
    }

    override fun key(): String {
        // Picasso uses this string as part of the cache key for transformed images.
        return "CircleImage"
    }
}
