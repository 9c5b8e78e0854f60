// Stand-in for CameraX's androidx.camera.view.PreviewView (camera-view; not served by the
// registry): a plain view that shows the frames the camera stand-in hands its Preview.
package androidx.camera.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.camera.core.Preview

class PreviewView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val frameView = ImageView(context).also {
        it.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    init {
        setBackgroundColor(Color.BLACK)
    }

    val surfaceProvider = Preview.SurfaceProvider { request -> post { frameView.setImageBitmap(request.frame) } }
}
