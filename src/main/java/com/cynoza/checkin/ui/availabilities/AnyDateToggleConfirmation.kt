package com.cynoza.checkin.ui.availabilities

import unnamed.AlertDialogBuilder
import unnamed.DialogClickListener
import unnamed.DialogParams
import unnamed.DismissCallbackListener
import unnamed.FragmentDialogClickListener
import unnamed.StringResources

internal class AnyDateToggleConfirmation(private val fragment: AvailabilitiesListFragment) :
        (Boolean, (Boolean) -> Unit) -> Unit {
    override fun invoke(
            confirmedDate: Boolean,
            resultCallback: (Boolean) -> Unit
    ) {
        // The warning appears only when confirmedDate is true and offline mode is enabled. In that
        // case resultCallback goes to the dismiss listener and is not called here. Otherwise it
        // gets true at once.
        if (confirmedDate && fragment.viewModel.isOfflineEnabled) {
            AlertDialogBuilder(fragment.requireActivity()).run {
                setMessage(StringResources.scanning_any_date_toggle_warning)
                (params as DialogParams).onDismissListener = DismissCallbackListener(0, resultCallback, fragment)
                setNegativeButton(StringResources.cancel, DialogClickListener(1))
                setPositiveButton(android.R.string.ok, FragmentDialogClickListener(fragment, 0))
                show()
            }
        } else {
            resultCallback(true)
        }
    }
}
