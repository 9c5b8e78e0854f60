package com.cynoza.checkin.ui.availabilities

import android.os.Bundle
import android.view.View
import com.cynoza.checkin.ui.general.DateDialog

class DatePickerClickListener(private val fragment: AvailabilitiesListFragment) : View.OnClickListener {

    /**
     * Show the date picker dialog when a date is clicked on.
     */
    override fun onClick(view: View) {
        // the fragment must be attached before its FragmentManager is used
        if (fragment.isAdded) {
            val date = fragment.viewModel.selectedDate
            val isAnyDate = fragment.viewModel.isAnyDate
            val dateChangedListener = DateSelectedCallback(fragment)
            val anyDateCallback = AnyDateToggleConfirmation(fragment)
            // Passing the date and the any-date flag as arguments lets the dialog keep them if it
            // is recreated.
            val arguments = Bundle()
            arguments.putSerializable("date", date)
            arguments.putBoolean("is_any_date", isAnyDate)
            val dialog = DateDialog()
            dialog.arguments = arguments
            dialog.onDateSelected = dateChangedListener
            dialog.onAnyDateSetInterceptor = anyDateCallback
            // The dialog is shown in the same manager that holds this fragment.
            dialog.show(fragment.parentFragmentManager, "date_dialog")
        }
    }
}
