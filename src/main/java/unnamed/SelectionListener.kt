/*
 * Handles spinner selections for one of several listener kinds chosen by type; only type 0 acts,
 * saving the picked check-in mode through the settings fragment's repository and logging a
 * matching analytics event.
 */
package unnamed

import android.view.View
import android.widget.AdapterView
import com.cynoza.analytics.Analytics
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment
import com.cynoza.data.checkin.CheckInMode

class SelectionListener(
    @JvmField val target: Any,
    @JvmField val `type`: Int
) : AdapterView.OnItemSelectedListener {

  private fun ignoreNothingSelected(parent: AdapterView<*>?) {}

  private fun skipNothingSelected(parent: AdapterView<*>?) {}

  override fun onItemSelected(
    parent: AdapterView<*>?,
    view: View?,
    position: Int,
    id: Long
  ) {
    when (`type`) {
      0 -> {
        // position indexes CheckInMode.values(), so the spinner entries must follow the enum's
        // declaration order; a position past the end throws.
        val selectedMode = CheckInMode.values()[position]
        (target as CheckInSettingsFragment).viewModel.checkInRepository.updateSettings(checkInMode = selectedMode)
        // The when covers both modes, so each selection logs exactly one QR mode event.
        target.activity?.logEvent(
            when (selectedMode) {
              CheckInMode.WHOLE_BOOKING -> Analytics.Event.QR_MODE_WHOLE_BOOKING
              CheckInMode.CUSTOMER -> Analytics.Event.QR_MODE_CUSTOMER
            },
            null
        )
      }
      // Types 1 (ListPopupWindow) and 2 (SearchView) are AppCompat's own listeners, which the
      // library runs itself.
      else -> {}
    }
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {
    when (`type`) {
      0 -> TODO("Not yet implemented")
      else -> {}
    }
  }
}
