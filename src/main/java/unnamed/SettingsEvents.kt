package unnamed

import android.content.DialogInterface
import android.widget.CompoundButton
import android.widget.ImageView
import com.cynoza.data.cardreader.CardReaderRepository.PaymentsCollectionType
import com.cynoza.data.consumable.ConsumableValue
import com.cynoza.settings.ui.SettingsActivity

// The settings screens' states and alerts, and the small listeners that they set.

/** What the settings screen shows: SessionSettings, or the printers screen to open. */
open class SettingsBase

class OpenPrinters : SettingsBase()

/** Logged out: the app restarts from its launcher, fully (a new process) or in this one. */
class RestartRequested(val fullRestart: Boolean)
typealias NavigateToLoginEvent = RestartRequested

/** A custom server that can't be saved: which of its fields are empty. */
data class ValidationState(val isDomainInvalid: Boolean, val isUserInvalid: Boolean, val isPasswordInvalid: Boolean)

// Alerts: each is shown once.
class LocationDisabledAlert : ConsumableValue()
typealias LocationEnableNeededEvent = LocationDisabledAlert
class NfcDisabledAlert : ConsumableValue()
typealias NfcSupportNeededEvent = NfcDisabledAlert
class ErrorAlert : ConsumableValue()
/** The payment controls are usable (true) or wait for a Tap to Pay switch to finish (false). */
class ShowPaymentControls(val show: Boolean) : ConsumableValue()
typealias NfcEnabledEvent = ShowPaymentControls
typealias SettingsState = ShowPaymentControls

typealias DrawableIds = R.drawable
typealias StyleIds = R.style
typealias TerminalStringResources = R.string
typealias SettingsStrings = R.string

/** The Tap to Pay switch: turns NFC payments on or off. */
class PaymentControlCheckedListener(val activity: SettingsActivity, val kind: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) = activity.viewModel.setNfcEnabled(isChecked)
}

/** The payment type chosen in the settings dialog is saved, and the dialog closes. */
class DialogChoiceListener(
    val kind: Int,
    val choices: Pair<Array<PaymentsCollectionType>, Int>,
    val activity: SettingsActivity,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.cardReaderRepository.savePaymentCollectionType(choices.first[which])
        dialog.dismiss()
    }
}

/** The user's picture; with a placeholder the view stays shown when there is none. */
fun ImageView.loadImage(url: String?, placeholder: Boolean) = ViewUtils.loadImage(this, url, !placeholder)
