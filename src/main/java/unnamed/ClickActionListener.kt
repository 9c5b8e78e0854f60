/*
 * Handles dialog button clicks for the check-in screen, branching on the action code fixed at
 * construction. Two codes set the camera flag in the view model and dismiss the dialog, one
 * triggers the activity's back press, and every other code opens this app's system settings page.
 */
package unnamed

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.cynoza.checkin.ui.checkin.CheckInFragment

class ClickActionListener(
    val fragment: CheckInFragment,
    val action: Int
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface?, which: Int) {
    when (action) {
      NOT_ALLOW_OFFLINE -> {
        // toggleCamera gets false here and true for ALLOW_OFFLINE, and the dialog is dismissed
        // only in these two branches.
        fragment.viewModel.toggleCamera(false)
        dialog?.dismiss()
      }

      ALLOW_OFFLINE -> {
        fragment.viewModel.toggleCamera(true)
        dialog?.dismiss()
      }

      GO_BACK -> fragment.activity?.onBackPressed()

      else -> {
        val intent = Intent()
        intent.also { intent ->
          intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
          intent.addCategory(Intent.CATEGORY_DEFAULT)
          intent.data = Uri.parse("package:" + fragment.activity?.packageName)
        }

        fragment.startActivity(intent)
      }
    }

  }


  companion object {
    const val NOT_ALLOW_OFFLINE = 0
    const val ALLOW_OFFLINE = 1
    const val GO_BACK = 2
    /**
     * OPEN_SETTINGS has no branch of its own, so it reaches the settings page through else, as any
     * unknown code would.
     */
    const val OPEN_SETTINGS = 3
  }
}
