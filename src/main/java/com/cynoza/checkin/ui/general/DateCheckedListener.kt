/*
 * Handles the "any date" toggle. It asks the dialog's interceptor first. If the interceptor allows
 * the change, it hides the date picker when the toggle is on and shows it when the toggle is off.
 */
package com.cynoza.checkin.ui.general

import android.widget.CompoundButton
import unnamed.DialogDateSelectionBinding
import unnamed.hide
import unnamed.show

class DateCheckedListener(
    val dialog: DateDialog,
    val binding: DialogDateSelectionBinding
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The interceptor may veto the change; the toggle is then reverted.
        dialog.onAnyDateSetInterceptor(isChecked) { isAllowed ->
            if (isAllowed)
                if (!isChecked) {
                    binding.datePicker.show()
                } else {
                    binding.datePicker.hide()
                }
            else
                buttonView.isChecked = !isChecked
        }
    }
}
