/*
 * Decides whether the any-date toggle needs a warning first. When the flag is true and the view
 * model has offline mode enabled, it shows a dialog and passes resultCallback to that dialog's
 * dismiss listener. Otherwise it calls resultCallback(true) at once.
 */
package com.cynoza.checkin.ui.availabilities

import androidx.appcompat.app.AlertDialog.Builder as AlertDialogBuilder
import unnamed.DialogClickListener
import unnamed.DialogDismissListener
import unnamed.FragmentDialogClickListener
import unnamed.StringResources

internal class AnyDateToggleConfirmation(private val fragment: AvailabilitiesListFragment) :
        (Boolean, (Boolean) -> Unit) -> Unit {
    override fun invoke(
            confirmedDate: Boolean,
            resultCallback: (Boolean) -> Unit
    ) {
        if (confirmedDate && fragment.viewModel.isOfflineEnabled) {
            AlertDialogBuilder(fragment.requireActivity()).run {
                setMessage(StringResources.scanning_any_date_toggle_warning)
                // On this path the callback goes to the dismiss listener and is not called here.
                setOnDismissListener(DialogDismissListener(0, resultCallback, fragment))
                setNegativeButton(StringResources.cancel, DialogClickListener(1))
                setPositiveButton(android.R.string.ok, FragmentDialogClickListener(fragment, 0))
                show()
            }
        } else {
            // No dialog is shown, so the result is reported synchronously.
            resultCallback(true)
        }
    }
}
