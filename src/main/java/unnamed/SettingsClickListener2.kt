/*
 * Handles clicks on SettingsActivity rows, with action choosing the response. Responses include
 * help, terms and privacy URLs for the current environment logged to analytics, the printers
 * screen, closing, logging out, and the biometric and environment screens. Any other action value
 * opens a single-choice dialog of payment collection types with the current type preselected.
 */
package unnamed

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import com.cynoza.analytics.Analytics
import com.cynoza.data.cardreader.CardReaderRepository
import com.cynoza.settings.ui.EnvironmentSelectionActivity
import com.cynoza.settings.ui.SettingsActivity

/**
 * action is fixed at construction and selects the branch in onClick. Values 0 to 7 have their own
 * branches, and any other value shows the payment type dialog.
 */
class SettingsClickListener2(
    val activity: SettingsActivity,
    val action: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                activity.logScreenView(Analytics.Screen.NFC_PAYMENTS_FAQ)
                activity.openUrl(activity.viewModel.environmentManager.getCurrentEnvironment().getNfcPaymentsURL())
            }
            1 -> {
                activity.viewModel.openPrinters()
            }
            2 -> {
                activity.finish()
            }
            3 -> {
                // Logout is started before the LOGOUT event is logged, with false passed as its
                // only argument.
                activity.viewModel.logout(false)
                activity.logEvent(Analytics.Event.LOGOUT, null)
            }
            4 -> {
                activity.logEvent(Analytics.Event.TERMS_OF_SERVICE_CLICKED, null)
                activity.logScreenView(Analytics.Screen.TERMS_OF_SERVICE)
                activity.openUrl(activity.viewModel.environmentManager.getCurrentEnvironment().getTermsOfServiceURL())
            }
            5 -> {
                activity.logEvent(Analytics.Event.PRIVACY_POLICY_CLICKED, null)
                activity.logScreenView(Analytics.Screen.PRIVACY_POLICY)
                activity.openUrl(activity.viewModel.environmentManager.getCurrentEnvironment().getPrivacyPolicyURL())
            }
            6 -> {
                // The biometric settings screen is targeted by class name string. If that activity
                // is absent, startActivity throws ActivityNotFoundException.
                val intent = Intent("android.intent.action.VIEW")
                    .setClassName(activity, "com.cynoza.biometric_ui.settings.BiometricSettingsActivity")
                activity.startActivity(intent)
            }
            7 -> {
                activity.startActivity(Intent(activity, EnvironmentSelectionActivity::class.java))
            }
            else -> {
                val builder = AlertDialog.Builder(activity)
                val viewModel = activity.viewModel
                // The pair holds all enum values and the index of the stored type. indexOf gives
                // -1 when no value matches, and the dialog then shows no item checked.
                val pair = CardReaderRepository.PaymentsCollectionType.values() to
                    CardReaderRepository.PaymentsCollectionType.values()
                        .indexOf(viewModel.cardReaderRepository.getPaymentCollectionType())
                val titledBuilder = builder.setTitle(SettingsStrings.payments_collection_type_header)
                val labels = ArrayList<String>(pair.first.size)
                for (type in pair.first) {
                    // This when is exhaustive over the enum, so any new collection type needs a
                    // label here before the code compiles.
                    val labelRes = when (type) {
                        CardReaderRepository.PaymentsCollectionType.BT_EMV -> SettingsStrings.bluetooth_reader
                        CardReaderRepository.PaymentsCollectionType.NFC -> SettingsStrings.tap_to_pay
                    }
                    labels.add(activity.getString(labelRes))
                }
                // The checked index comes from the pair, and the choice is handled by
                // DialogChoiceListener, which gets kind 3, the same pair and the activity.
                titledBuilder.setSingleChoiceItems(
                    labels.toTypedArray(),
                    pair.second,
                    DialogChoiceListener(3, pair, activity)
                ).show()
            }
        }
    }
}
