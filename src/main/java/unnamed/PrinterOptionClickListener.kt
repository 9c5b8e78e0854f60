/*
 * Applies a choice from a printer option dialog to the PrintersActivity view model: kind 0 picks a
 * print quality, and any other kind picks a print resolution. Each path looks up the option at the
 * tapped index in the view model's option array and stores the printer updated with it. It then
 * posts a PrinterUpdate to printerState and dismisses the dialog.
 */
package unnamed

import android.content.DialogInterface
import com.cynoza.data.ticketprinter.TicketPrintingQuality
import com.cynoza.data.ticketprinter.TicketPrintingResolution
import com.cynoza.printers.ui.PrintersActivity

class PrinterOptionClickListener(
    val values: Pair<*, *>,
    val activity: PrintersActivity,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 0) {
            val qualitiesToIds = values
            // values.second holds an index compared with which. Tapping the option at that index,
            // for example 2 when second is 2, does nothing and leaves the dialog open.
            if (which != (qualitiesToIds.second as Number).toInt()) {
                val viewModel = activity.viewModel
                val quality =
                    (activity.viewModel.getQualityOptions().first as Array<TicketPrintingQuality>)[which]
                val printer = viewModel.printer.with(quality)
                viewModel.printer = printer
                viewModel.printerState.postValue(PrinterUpdate(printer))
                dialog.dismiss()
            }
        } else if (kind == 1) {
            val resolutionsToIds = values
            if (which != (resolutionsToIds.second as Number).toInt()) {
                val viewModel = activity.viewModel
                val resolution =
                    (activity.viewModel.getResolutionOptions().first as Array<TicketPrintingResolution>)[which]
                val printer = viewModel.printer.with(resolution)
                viewModel.printer = printer
                viewModel.printerState.postValue(PrinterUpdate(printer))
                dialog.dismiss()
            }
        } else {
            val resolutionsToIds2 = values
            if (which != (resolutionsToIds2.second as Number).toInt()) {
                val viewModel = activity.viewModel
                val resolution =
                    (activity.viewModel.getResolutionOptions().first as Array<TicketPrintingResolution>)[which]
                val printer = viewModel.printer.with(resolution)
                viewModel.printer = printer
                viewModel.printerState.postValue(PrinterUpdate(printer))
                dialog.dismiss()
            }
        }
    }
}
