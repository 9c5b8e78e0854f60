package unnamed

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import com.cynoza.codescanner.ui.QrCodeScannerFragment

/**
 * Work a fragment posts for later. kind 2: a QrCodeScannerFragment asks for the camera provider
 * and binds its use cases once it is ready, on the main thread.
 */
class FragmentTask(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as QrCodeScannerFragment
        val context = fragment.context ?: return
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener(PairRunnable(20, fragment, cameraProviderFuture), ContextCompat.getMainExecutor(context))
    }
}
