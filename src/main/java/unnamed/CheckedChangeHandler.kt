package unnamed

import android.widget.CompoundButton
import com.cynoza.codescanner.ui.QrCodeScannerFragment

/** kind 2: the QR scanner's flashlight toggle turns the camera's torch on and off. */
class CheckedChangeHandler(@JvmField val target: Any, @JvmField val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        (target as QrCodeScannerFragment).camera?.cameraControl?.enableTorch(isChecked)
    }
}
