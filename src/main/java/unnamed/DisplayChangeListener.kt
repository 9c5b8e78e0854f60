package unnamed

import android.hardware.display.DisplayManager
import com.cynoza.codescanner.ui.QrCodeScannerFragment

/**
 * kind 1: keeps a QrCodeScannerFragment's analysis turned with its display, so that frames come
 * upright after the device turns.
 */
class DisplayChangeListener(@JvmField val target: Any, @JvmField val kind: Int) : DisplayManager.DisplayListener {
    override fun onDisplayAdded(displayId: Int) {}

    override fun onDisplayRemoved(displayId: Int) {}

    override fun onDisplayChanged(displayId: Int) {
        val fragment = target as QrCodeScannerFragment
        val display = fragment.view?.display ?: return
        if (display.displayId == displayId && display.rotation != fragment.lastRotation) {
            fragment.lastRotation = display.rotation
            fragment.imageAnalysis?.targetRotation = display.rotation
        }
    }
}
