/*
 * Dismisses the dialog on any button, and also finishes the activity when finishActivity is true.
 */
package unnamed

import android.content.DialogInterface
import com.cynoza.cardreader.details.ui.CardReaderDetailsActivity

class FinishDialogListener(
    val finishActivity: Boolean,
    val activity: CardReaderDetailsActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        if (finishActivity) {
            activity.finish()
        }
    }
}
