package unnamed

import androidx.camera.lifecycle.ProcessCameraProvider
import com.cynoza.codescanner.ui.QrCodeScannerFragment
import com.google.common.util.concurrent.ListenableFuture
import com.google.mlkit.vision.barcode.common.Barcode

/** Runs one of the QR scanner's deferred tasks, selected by kind, on owner and payload. */
class PairRunnable(@JvmField val kind: Int, @JvmField val owner: Any?, @JvmField val payload: Any?) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            20 -> {
                val fragment = owner as QrCodeScannerFragment
                val cameraProviderFuture = payload as ListenableFuture<ProcessCameraProvider>
                // The fragment may have gone while the provider was being fetched.
                if (!fragment.isAdded) return
                fragment.cameraProvider = cameraProviderFuture.get()
                QrCodeScannerFragment.bindCameraUseCases(fragment)
            }
            else -> {
                val barcodes = owner as List<Barcode>
                val fragment = payload as QrCodeScannerFragment
                val scannedCodes = barcodes.mapNotNull { it.rawValue }
                // Only the first barcode with a raw value is used.
                val detectedQrForMfe = scannedCodes.firstOrNull()
                if (detectedQrForMfe != null) {
                    val currentTime = System.currentTimeMillis()
                    // Repeats of the same code are ignored for 5000 ms; a different code passes at
                    // once.
                    if (detectedQrForMfe != fragment.lastResult || currentTime - fragment.lastScanTime > 5000L) {
                        fragment.lastResult = detectedQrForMfe
                        fragment.lastScanTime = currentTime
                        fragment.callback?.onCodeScanned(detectedQrForMfe)
                    }
                }
            }
        }
    }
}
