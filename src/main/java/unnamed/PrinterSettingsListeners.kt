package unnamed

import android.bluetooth.BluetoothDevice
import android.content.DialogInterface
import android.text.style.ClickableSpan
import android.view.View
import android.widget.RadioGroup
import androidx.activity.result.ActivityResultCallback
import com.cynoza.data.ticketprinter.TicketPrinter
import com.cynoza.data.ticketprinter.TicketPrintingType
import com.cynoza.printers.ui.PrintersActivity

/** A dialog button that closes its dialog. */
class DialogClickListener(val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

/** A link in a text: its label, its colour and what a tap on it does. */
class CallToAction(val action: () -> Unit, val labelRes: Int, val colorRes: Int)

class ClickableLinkSpan(val link: CallToAction) : ClickableSpan() {
    override fun onClick(widget: View) = link.action()
}

/**
 * The printer type chosen on the settings screen: its fields are shown, and the edited printer
 * becomes one of that type (keeping quality and resolution; name and address only when the type
 * stays the same).
 */
class RadioCheckListener(val binding: AbstractSettingsBinding, val activity: PrintersActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        activity.updateCustomFieldVisibility(binding, checkedId)
        val type = when (checkedId) {
            ResourceIds.radioPrinterStar -> TicketPrintingType.STAR
            ResourceIds.radioPrinterBocaBT -> TicketPrintingType.BOCA_BT
            ResourceIds.radioPrinterBocaWiFi -> TicketPrintingType.BOCA_WIFI
            else -> TicketPrintingType.DEFAULT
        }
        val viewModel = activity.viewModel
        val current = viewModel.printer
        if (current.printingType == type) return
        val printer = TicketPrinter(type, null, null, current.quality, current.resolution)
        viewModel.printer = printer
        viewModel.printerState.postValue(TicketPrinterHolder(printer))
    }
}

/** A paired device chosen from the list (kind 2) becomes the printer's name and address. */
class SingleChoiceListener(val kind: Int, val devices: Array<BluetoothDevice>, val activity: PrintersActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val device = devices[which]
        val viewModel = activity.viewModel
        val printer = viewModel.printer.renamed(device.name).with(device.address)
        viewModel.printer = printer
        viewModel.printerState.postValue(TicketPrinterHolder(printer))
        dialog.dismiss()
    }
}

/**
 * The answer to the Bluetooth permission request (kind 0: several permissions, kind 1: one); a
 * refusal is shown, as printing over Bluetooth can't work without it.
 */
class PermissionResultCallback<T>(val activity: PrintersActivity, val kind: Int) : ActivityResultCallback<T> {
    override fun onActivityResult(result: T) {
        val granted = when (result) {
            is Boolean -> result
            is Map<*, *> -> result.values.all { it == true }
            else -> false
        }
        if (!granted) {
            activity.showAlert(
                activity.getString(StringResources.printer_check_connection_failed_title),
                activity.getString(StringResources.bt_print_error)
            )
        }
    }
}
