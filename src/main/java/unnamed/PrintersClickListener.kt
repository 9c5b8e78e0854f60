/*
 * Dispatches clicks on the printers screen by the action code the listener was built with. The
 * three connection codes call checkConnectivity with a printing type, back goes to the activity,
 * and both reset codes hide the keyboard and reset the view model's options. The quality,
 * resolution and fallback branches hide the keyboard, read an options pair from the view model and
 * show a single-choice dialog. That dialog's selection goes to a PrinterOptionClickListener
 * holding the pair, the activity and a numeric kind.
 */
package unnamed

import android.app.AlertDialog
import android.view.View
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.printers.ui.PrintersActivity

class PrintersClickListener(
    private val activity: PrintersActivity,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            LAN -> activity.checkConnectivity(TicketPrintingType.STAR)
            WIFI -> activity.checkConnectivity(TicketPrintingType.BOCA_WIFI)
            BLUETOOTH -> activity.checkConnectivity(TicketPrintingType.BOCA_BT)
            BACK -> activity.onBackPressed()
            QUALITY -> {
                activity.hideKeyboard()
                val options = activity.viewModel.getQualityOptions()
                // The first part of the pair is the list shown in the dialog, and the second is
                // the index checked when it opens.
                val (items, selectedItem) = options
                AlertDialog.Builder(activity).setTitle(StringResources.printers_parameters_scale_factor)
                        .setSingleChoiceItems(
                                items.map { activity.getString(PrintersActivity.run { it.getQualityLabelRes() }) }.toTypedArray(),
                                selectedItem, PrinterOptionClickListener(
                                options,
                                activity,
                                0
                        )
                        )
                        .show()
            }
            RESOLUTION -> {
                activity.hideKeyboard()
                val options = activity.viewModel.getResolutionOptions()
                val (items, selectedItem) = options
                AlertDialog.Builder(activity).setTitle(StringResources.printers_parameters_resolution)
                        .setSingleChoiceItems(items.map { PrintersActivity.run { it.formatResolution() } }.toTypedArray(),
                                selectedItem, PrinterOptionClickListener(
                                options,
                                activity,
                                1)
                        )
                        .show()
            }
            RESET_BUTTON -> {
                activity.hideKeyboard()
                activity.viewModel.resetOptions()
            }
            RESET_BUTTON_BOCA -> {
                activity.hideKeyboard()
                activity.viewModel.resetOptions()
            }
            else -> {
                activity.hideKeyboard()
                val options = activity.viewModel.getResolutionOptions()
                val (items, selectedItem) = options
                AlertDialog.Builder(activity).setTitle(StringResources.printers_parameters_resolution)
                    .setSingleChoiceItems(items.map { PrintersActivity.run { it.formatResolution() } }.toTypedArray(),
                        selectedItem, PrinterOptionClickListener(
                            options,
                            activity,
                            2)
                    )
                    .show()
            }
        }
    }

    companion object {
        const val LAN = 0
        const val WIFI = 1
        const val BLUETOOTH = 2
        const val BACK = 3
        const val QUALITY = 5
        const val RESOLUTION = 6
        /**
         * The codes are not declared in numeric order: RESET_BUTTON is 4, between BACK and
         * QUALITY.
         */
        const val RESET_BUTTON = 4
        const val RESET_BUTTON_BOCA = 7
    }
}
