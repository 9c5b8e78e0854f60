package unnamed

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** The check-in screens' bottom sheets (settings, conflicts), in the BottomSheetDialog style. */
open class SettingsDialog : BottomSheetDialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog)
    }
}
