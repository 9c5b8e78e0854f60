/*
 * Holds one SurfaceView in a strip that is always 200dp tall and as wide as the display allows. It
 * lays the surface out at w by h pixels, centered on the display width and on the strip height.
 */
package com.cynoza.codescanner.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup

@SuppressLint("ViewConstructor")
internal class CameraPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ViewGroup(context, attrs, defStyleAttr) {

    val cameraView: SurfaceView = SurfaceView(context)
    var h: Int = dpToPx(500)
    var w: Int = dpToPx(500)

    init {
        addView(cameraView)
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val barHeight = dpToPx(200)
        val left = (resources.displayMetrics.widthPixels - w) / 2
        // With the default 500dp h, top is (200 - 500) / 2 = -150dp, so the surface overhangs the
        // strip by 150dp above and below.
        val top = (barHeight - h) / 2

        cameraView.layout(left, top, left + w, top + h)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
        setMeasuredDimension(View.resolveSize(resources.displayMetrics.widthPixels, widthMeasureSpec), dpToPx(200))
}
