package unnamed

import android.app.Activity
import android.content.Intent
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * Asks the user to turn a system setting on: Settings opens [intent] (for a result when
 * [requestCode] is given), Cancel closes. [onClose] hears which button closed it (true for Cancel).
 * The same dialog as CommonUtils.showSettingsDialog, as the screens call it.
 */
fun Activity.showSettingsDialog(
    intent: Intent,
    @StringRes title: Int,
    @StringRes message: Int,
    onClose: ((isCancel: Boolean) -> Unit)? = null,
    requestCode: Int? = null,
) {
    AlertDialog.Builder(this)
        .setCancelable(false)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(StringResources.cancel) { _, _ -> onClose?.invoke(true) }
        .setPositiveButton(StringResources.settings) { _, _ ->
            onClose?.invoke(false)
            if (requestCode != null) startActivityForResult(intent, requestCode) else startActivity(intent)
        }
        .show()
}
