package com.cynoza.printing.boca

import android.graphics.Bitmap
import android.graphics.Matrix

/**
 * Scales the bitmap to width x height. The source is recycled unless it comes back as the result.
 */
internal fun Bitmap.scaleBitmap(width: Int, height: Int): Bitmap {
    val matrix = Matrix()
    matrix.postScale(width.toFloat() / this.width, height.toFloat() / this.height)
    val result = Bitmap.createBitmap(this, 0, 0, this.width, this.height, matrix, false)
    if (result !== this) {
        recycle()
    }
    return result
}

/**
 * Clamps a colour channel to 0..255.
 */
internal fun clampColorChannel(value: Int): Int = value.coerceIn(0, 255)
