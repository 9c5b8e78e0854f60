/*
 * Shows each new check-in status name in the fragment's checking-in label, formatted through the
 * ticket_scanning_check_in_as string.
 */
package unnamed

import androidx.lifecycle.Observer
import com.cynoza.checkin.ui.checkin.CheckInFragment

class CheckInStatusObserver(private val fragment: CheckInFragment) : Observer<String> {
  override fun onChanged(checkingInStatusName: String) {
    fragment.binding.textCheckingInAs.text = fragment.getString(
        R.string.ticket_scanning_check_in_as,
        checkingInStatusName
    )
  }
}
