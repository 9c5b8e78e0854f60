/*
 * Dismiss listener whose id chooses how its two untyped arguments are cast and used. With id 0, a
 * Boolean callback is told whether a fragment has no selected availabilities. With any other id,
 * the offline switch is turned off unless the view model reports offline mode enabled.
 */
package unnamed

import android.content.DialogInterface
import com.cynoza.checkin.ui.availabilities.AvailabilitiesListFragment
import com.cynoza.checkin.ui.settings.CheckInSettingsFragment

class DialogDismissListener(val id: Int, val source: Any, val coroutineScope: Any) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        when (id) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val callback = source as (Boolean) -> Unit
                val fragment = coroutineScope as AvailabilitiesListFragment
                // Passes true when the selection is empty.
                callback.invoke(fragment.viewModel.selectedAvailabilityPks.isNotEmpty().not())
            }
            else -> {
                val settingsFragment = source as CheckInSettingsFragment
                val binding = coroutineScope as CheckInSettingsBinding
                // Keeps the switch in step with the view model when the dialog closes without
                // enabling offline mode.
                if (!settingsFragment.viewModel.isOfflineEnabled) {
                    binding.switchOfflineMode.isChecked = false
                }
            }
        }
    }

}
