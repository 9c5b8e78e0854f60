/*
 * Shows a dialog for picking a date or choosing "any date". The initial date and toggle state are
 * read from the "date" and "is_any_date" arguments. Toggle changes go through DateCheckedListener.
 * Save builds either a Calendar for the end of the chosen day or null for any date. It passes that
 * through onAnyDateSetInterceptor, then dismisses the dialog and calls onDateSelected. Callers
 * assign the callbacks before the user interacts.
 */
package com.cynoza.checkin.ui.general

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import unnamed.DialogDateSelectionBinding

class DateDialog : DialogFragment() {

    var onDateSelected: ((Calendar?) -> Unit)? = null

    /**
     * The interceptor receives whether any date is being chosen and a callback it must call with
     * its verdict. Until it calls back, nothing changes. The default allows every change at once.
     */
    var onAnyDateSetInterceptor: (isCheckedToSetAnyDate: Boolean, setAnyDate: (isAllowed: Boolean) -> Unit) -> Unit =
        { isSelectedAnyDate, setAnyDate -> setAnyDate(true) }

    /**
     * This is assigned in onCreateView, and reading it earlier throws.
     */
    private lateinit var binding: DialogDateSelectionBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogDateSelectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If there is no Calendar under "date", the picker keeps its own initial date.
        with(binding) {
            (arguments?.get("date") as? Calendar)?.let { calendar ->
                datePicker.updateDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }

            // The listener is attached before the flag is restored. A true flag therefore fires
            // it, runs the interceptor and hides the picker. A false flag fires nothing, because
            // the toggle starts unchecked.
            toggleAnyDate.setOnCheckedChangeListener(
                DateCheckedListener(this@DateDialog, binding)
            )
            toggleAnyDate.isChecked =
                arguments?.getBoolean("is_any_date") ?: false
            btCancel.setOnClickListener { this@DateDialog.dismiss() }

            btSave.setOnClickListener {
                val selectedDate: Calendar? = if (toggleAnyDate.isChecked) {
                    null
                } else {
                    // The picker's month is zero-based like Calendar.MONTH, so it is passed
                    // through unchanged. The time 23:59:59 makes the value cover the whole chosen
                    // day, while milliseconds keep their current value.
                    datePicker.year.let { year ->
                        datePicker.month.let { month ->
                            datePicker.dayOfMonth.let { day ->
                                Calendar.getInstance().apply {
                                    set(Calendar.YEAR, year)
                                    set(Calendar.MONTH, month)
                                    set(Calendar.DAY_OF_MONTH, day)
                                    set(Calendar.HOUR_OF_DAY, 23)
                                    set(Calendar.MINUTE, 59)
                                    set(Calendar.SECOND, 59)
                                }
                            }
                        }
                    }
                }

                // Saving completes only if the interceptor allows it. The dialog is dismissed
                // before the result is delivered.
                onAnyDateSetInterceptor.invoke(selectedDate == null) { isAllowed ->
                    if (isAllowed) {
                        dismiss()
                        this@DateDialog.onDateSelected?.invoke(selectedDate)
                    }
                }
            }
        }
    }
}
